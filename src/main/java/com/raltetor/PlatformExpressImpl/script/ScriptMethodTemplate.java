package com.raltetor.PlatformExpressImpl.script;

/**
 * The form of one scripting method call: the name of the method of the
 * scripting interface, from which the statement that calls it is written.
 */
class ScriptMethodTemplate
{
    private final String methodName;

    ScriptMethodTemplate(String methodName)
    {
        this.methodName = methodName;
    }

    /**
     * Get the script method name
     * @return the method name
     */
    String getMethodName()
    {
        return methodName;
    }

    /**
     * Write the statement calling the method with the given arguments, each
     * already in script form (quoted strings, numbers); null is written as
     * <code>null</code>.
     * @param args the arguments
     * @return the statement
     */
    String toStatement(String[] args)
    {
        // Example: name foo with arguments "a" (quoted), 3 and null gives foo("a", 3, null); and
        // no arguments gives foo();
        StringBuilder statement = new StringBuilder(methodName).append('(');
        for (int i = 0; i < args.length; i++)
        {
            if (i > 0)
            {
                statement.append(", ");
            }
            statement.append(args[i]);
        }
        return statement.append(");").toString();
    }
}
