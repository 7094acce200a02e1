/*
 * Expands custom iterator blocks in an HTML page string. The page is parsed with a modified html32
 * DTD and parser that accept iterator and repeatable tags. Each iterator element is then replaced
 * by its repeatable body, copied count times, with the attributes of named elements prefixed by
 * the iterator name and the copy index. processIterators(String) drives the flow through
 * createModifiedEditorKit, the read, and the recursive processIterators(Element). That calls
 * expandIterator, which runs parseIterator, expandRepeatable, bindRepeatable and replaceIterator
 * in that order; lastIteration is the state shared across bindElements walks.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.BitSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DocumentParser;
import javax.swing.text.html.parser.ParserDelegator;
import javax.swing.text.html.parser.TagElement;

public class TK_IteratorHelper
{
  /**
   * HTML.Tag subclass behind the ITERATOR and REPEATABLE instances; its constructors are public
   * where HTML.Tag's are protected, and equals defers to the inherited comparison.
   */
  public static class TK_CustomTag extends HTML.Tag
  {
    private final TK_IteratorHelper helper;

    public TK_CustomTag(TK_IteratorHelper ih, String id)
    {
      super(id);
      helper = ih;
    }

    public TK_CustomTag(TK_IteratorHelper ih, String id, boolean isbreak, 
    		boolean isBlock)
    {
      super(id, isbreak, isBlock);
      helper = ih;
    }

    public boolean equals(Object obj)
    {
      return super.equals(obj);
    }
  }

  public static class TK_CustomHTMLDocument 
  	extends HTMLDocument
  	{
    private final TK_IteratorHelper helper;

    /**
     * The document uses this reader while loading. Registering BlockAction for the two custom tags
     * makes it build branch elements for them, so each iterator becomes one element whose children
     * hold its content.
     */
    static class TK_CustomHTMLReader extends HTMLReader
    {
      private final TK_CustomHTMLDocument document;

      public TK_CustomHTMLReader(TK_CustomHTMLDocument doc, int offset)
      {
        doc.super(offset);
        document = doc;

        // Treat the custom iterator & repeatable tags as block elements
        registerTag(document.helper.ITERATOR, 
        		new BlockAction());
        registerTag(document.helper.REPEATABLE, 
        		new BlockAction());
      }
    }

    public TK_CustomHTMLDocument(TK_IteratorHelper ih)
    {
      helper = ih;
    }

    /**
     * Exposes the protected write lock so bindRepeatable can hold it while bindElements calls
     * addAttribute, which AbstractElement only allows for the thread holding that lock.
     */
    private void _writeLock()
    {
      writeLock();
    }

    private void _writeUnlock()
    {
      writeUnlock();
    }

    public HTMLEditorKit.ParserCallback getReader(int offset)
    {
      return new TK_CustomHTMLReader(this, offset);
    }
  }

  static class IteratorCustomHTMLEditorKit extends CustomHTMLEditorKit
  {
    private TK_CustomHTMLDocument d;
    final TK_IteratorHelper helper;
    public IteratorCustomHTMLEditorKit(TK_IteratorHelper ae, DTD dtd)
    {
      super(null);
      helper = ae;
      this.dtd = dtd;
    }

    /**
     * Each new document gets the DTD-aware parser from getParser, so documents made by this kit
     * recognise the custom tags.
     */
    public Document createDefaultDocument()
    {
      d = new TK_CustomHTMLDocument(helper);
      d.setParser(getParser());
      return d;
    }

    /**
     * Every parse builds a fresh strict DocumentParser over this kit's DTD, and its makeTag wraps
     * each tag in a ModifiedTagElement; that wrapper is where iterator and repeatable are mapped
     * to the helper's tag objects.
     */
    protected Parser getParser()
    {
      return new ParserDelegator()
      {
        public void parse(Reader r, HTMLEditorKit.ParserCallback cb, boolean ignoreCharSet)
        throws IOException
        {
          new DocumentParser(dtd)
          {
            { strict=true; }
            protected TagElement makeTag(javax.swing.text.html.parser.Element tag, boolean omitted)
            {
              TagElement elem = new ModifiedTagElement(helper, tag, omitted);
              return elem;
            }
          }.parse(r, cb, ignoreCharSet);
        }
      };
    }

    DTD dtd;
  }

  static class ModifiedTagElement extends TagElement
  {
    public ModifiedTagElement(TK_IteratorHelper ih, javax.swing.text.html.parser.Element tag, boolean omitted)
    {
      super(tag, omitted);
      helper = ih;
      // The tag is cached at construction, and helper is assigned first because the fallback call
      // to getHTMLTag reads it. Only tags the DTD parser reports as unknown go through the name
      // mapping, and breaksFlow and isPreformatted then answer from the cached tag.
      _htmlTag = super.getHTMLTag();

      if (_htmlTag instanceof HTML.UnknownTag)
        _htmlTag = this.getHTMLTag();

    }

    public HTML.Tag getHTMLTag()
    {
      // The name match ignores case, so ITERATOR and iterator map to the same tag object.
      if (getElement().getName().equalsIgnoreCase("iterator"))
      {
        return helper.ITERATOR;
      }
      else if (getElement().getName().equalsIgnoreCase("repeatable"))
      {
        return helper.REPEATABLE;
      }
      else
        return super.getHTMLTag();
    }

    public boolean breaksFlow()
    {
      return _htmlTag.breaksFlow();
    }

    public boolean isPreformatted()
    {
      return _htmlTag.isPreformatted();
    }

    private javax.swing.text.html.parser.Element myelem;
    private HTML.Tag _htmlTag;
    private final TK_IteratorHelper helper;
  }

  public IteratorCustomHTMLEditorKit createModifiedEditorKit()
  throws IOException
  {
    // Constructing a ParserDelegator loads the built-in html32 definitions, so getDTD returns the
    // populated DTD rather than a new empty one.
    new ParserDelegator();
    DTD dtd = DTD.getDTD("html32");

    try
    {
      return new IteratorCustomHTMLEditorKit (this, dtd);
    }
    finally
    {
      // This block runs after the kit is built but before it is returned. getElement appends any
      // element not yet defined, so on first use iterator gets a lower index than repeatable, and
      // the loop covers iterator and every html32 element. The DTD instance is shared, so the
      // inclusion bits persist, and a repeat run sets the same bits.
      javax.swing.text.html.parser.Element iteratorelem = dtd.getElement("iterator");
      javax.swing.text.html.parser.Element repeatableelem = dtd.getElement("repeatable");

      // Add the custom iterator & repeatable tags to the inclusion lists 
          // of the elements defined before them in the dtd

      for (int i=0; i < repeatableelem.getIndex(); ++i)
      {
        if ( dtd.getElement(i).inclusions == null)
            dtd.getElement(i).inclusions = new BitSet();
        BitSet entry = dtd.getElement(i).inclusions;
        entry.set(iteratorelem.getIndex());
        entry.set(repeatableelem.getIndex());
      }
    }
  }

  /**
   * Children are visited before the element itself, so an iterator nested inside another is
   * expanded before the outer one's HTML is captured.
   */
  public void processIterators(Element elem)
  throws IOException, BadLocationException
  {
    for (int i = 0; i < elem.getElementCount(); ++i)
      processIterators(elem.getElement(i));

    AttributeSet set = elem.getAttributes();
    if (set != null)
    {
      Object attr_name = set.getAttribute(StyleConstants.NameAttribute);
      if (attr_name != null && attr_name.toString().equalsIgnoreCase("iterator"))
        expandIterator(elem);
    }
  }

  public String processIterators(String pagecode)
  throws IOException, BadLocationException
  {
    IteratorCustomHTMLEditorKit cgk = createModifiedEditorKit();
    HTMLDocument htmldoc = (HTMLDocument) cgk.createDefaultDocument();
    cgk.read(new StringReader(pagecode), htmldoc, 0);
    Element doc = htmldoc.getDefaultRootElement();

    processIterators(doc);

    return getHTML(doc);
  }

  /**
   * The offset range alone would also admit elements that merely overlap it, such as ancestors;
   * inRange walks up the parent chain and accepts only doc or elements beneath it.
   */
  private String getHTML(final Element doc)
  throws BadLocationException, IOException
  {
    StringWriter out = new StringWriter();
    HTMLDocument htmldoc = ( HTMLDocument )doc.getDocument();
    HTMLWriter writer = new HTMLWriter( out, htmldoc, doc.getStartOffset(), 
    		doc.getEndOffset() )
    {
      // Only the given element and its descendants are written

      protected boolean inRange(Element elem)
      {
        if (elem == null)
        {
          return false; }
        if (elem == doc)
        {
          return true; }
        return inRange(elem.getParentElement());
      }
    };
    writer.write();
    out.flush();
    return out.toString();
  }

  private void replaceIterator(Element iterator_elem, String replacement_text)
  throws IOException, BadLocationException
  {
    HTMLDocument htmldoc = (HTMLDocument)iterator_elem.getDocument();
    // setOuterHTML replaces the whole iterator element, its own tags included, with the expanded
    // markup placed after an empty font element.
    htmldoc.setOuterHTML(iterator_elem, "<font>" + "</font>" + replacement_text);
  }

  private void expandIterator(Element iterator)
  throws BadLocationException, IOException
  {
    StringBuffer before_repeatable = new StringBuffer();
    StringBuffer repeatable = new StringBuffer();
    StringBuffer after_repeatable = new StringBuffer();

    // The count stays 1 when the property and the count attribute are both absent, empty or not an
    // integer. A missing attribute makes toString throw and a bad number makes parseInt throw, and
    // either lands in the catch. A non-empty property that is not a number does not fall back to
    // the attribute.
    int iteration_count = 1;
    String iterator_name = (String)iterator.getAttributes().
    getAttribute(HTML.Attribute.NAME);

    String property_name = iterator_name + ".count";
    try
    {
      if (BoundProperties.boundProperties.lookupProperty(property_name) != 
        null && BoundProperties.boundProperties.lookupProperty(property_name
        ).toString().length() != 0)
        iteration_count = Integer.parseInt(
        		BoundProperties.boundProperties.lookupProperty(
        				property_name).toString());
      else
        iteration_count = Integer.parseInt(
        		iterator.getAttributes().
        		getAttribute("count").toString());
    }
    catch (Exception mnfe)
    {
      ErrorLogger.logError("TKD028", "A 'count' property was not " +
      		"specified " + "for the iterator '" + iterator_name + 
      			"'. The default value of 1 was used.");
    }

    // The order matters: the body is split out, copied with iteration markers, rebound using those
    // markers, and only then joined with the surrounding text.
    parseIterator(iterator, before_repeatable, repeatable, after_repeatable);
    expandRepeatable(repeatable, iteration_count);
    bindRepeatable(repeatable, iterator_name);
    String final_replacement_string = 
      before_repeatable.toString() +  repeatable.toString() + 
          after_repeatable.toString();
    replaceIterator(iterator, final_replacement_string);
  }

  /**
   * Walks the tree in document order and recurses into every child after handling it. An iteration
   * marker sets lastIteration, and every later element with a name attribute gets its bound
   * attributes prefixed.
   */
  private void bindElements(Element root_elem, String var_field_name)
  throws IOException, BadLocationException
  {
    for ( int i = 0 ; i < root_elem.getElementCount() ; ++i )
    {
      Element elem = root_elem.getElement( i );

      if( elem.getName().equalsIgnoreCase( "iteration" ) )
      {
        lastIteration  = elem;
      }

      else if ( ( lastIteration != null  )
          && elem.getAttributes().getAttribute(
              HTML.Attribute.NAME ) != null )
      {
        // iteratableattributes holds entries of the form iterator:attrs, separated by ';'. The
        // entry matching var_field_name supplies the comma list, so 'rows:name,value[key];cols:id'
        // gives 'name,value[key]' for rows. If no entry matches, the whole raw value stays as the
        // list.
        String bindList = (String) elem.getAttributes().getAttribute(
            "iteratableattributes" );

        if ( ( bindList != null )  && ( bindList.length() > 0  ) )
        {
					String [] tokens = bindList.split(";");

					for( int j=0; j < tokens.length ;  j++ )
					{

					  Matcher ahah = iteratableAttributesPattern.matcher(tokens[j]);

						if ( ahah.matches() && (ahah.groupCount() == 2) &&
								ahah.group(1).trim().equals(var_field_name) )
						{
							bindList = ahah.group(2).trim();
							break;
						}
          }
        }

				if( ( bindList == null  ) || ( bindList.length() == 0 ) )
				{
			    bindList = "name" ;
        }


        Object[] attributelist = Arrays.asList( bindList.split( "," ) ).
        toArray(new Object[0]);

        for(int j=0; j < attributelist.length; j++)
        {
            // A 'name' entry, in any case, maps to the HTML.Attribute.NAME key under which the
            // parser stored the attribute.
            if(((String)attributelist[j]).equalsIgnoreCase("name")) attributelist[j] = HTML.Attribute.NAME;
        }

        for ( int j = 0 ; j < attributelist.length ; ++j)
        {
					String bindvalue = null;
					Object attr = attributelist[ j ];
					// For iterator rows inside the marker with index 2, the prefix is 'rows.#2.'.
					String prefix = var_field_name + ".#" + 
					lastIteration.getAttributes().getAttribute( "index" ) + ".";

					Matcher complexname = iteratableSpecifierPattern.
					matcher(attr.toString());


					// An entry such as value[key] binds only the key= parts of the value
					// attribute, so '[key = a]' becomes '[key = rows.#2.a]'. A plain entry
					// prefixes the whole value, so name 'field' becomes 'rows.#2.field'.
					if ( complexname.matches() )
					{
						attr = complexname.group( 1 );
						bindvalue = complexname.group( 2 );
					}

					// Swaps a plain name such as 'value' for the standard attribute key when one
					// exists, so the lookup finds what the parser stored.
					Object attrkey = HTML.getAttributeKey(attr.toString());

					if ( attrkey != null )
              attr = attrkey;


					StringBuffer buffer = new StringBuffer();

		            Object old_value = elem.getAttributes().getAttribute(
		                    attr );
		            if( bindvalue != null )
		            {

		            	buffer.append (old_value.toString().replaceAll(
		                        "(\\[\\s*"+bindvalue+"\\s*=\\s*)(.*\\])", "$1"+
		                        		prefix+"$2"));
		            }
		            else
		            	buffer.append( prefix + old_value);


		            String new_value = buffer.toString();

					( (AbstractDocument.AbstractElement) elem ).addAttribute( attr , new_value );
          }

      }
      this.bindElements( elem, var_field_name );
    }
  }

  /**
   * Re-parses the expanded copies into a separate document so the iteration markers become
   * elements that bindElements can see, then turns the result back into a fragment.
   */
  private void bindRepeatable(StringBuffer repeatable, 
      String iterator_name) throws BadLocationException,
      IOException
  {
    EditorKit bindekit = createModifiedEditorKit();
    TK_CustomHTMLDocument bindtkdoc = (TK_CustomHTMLDocument) bindekit.
    createDefaultDocument();

    bindekit.read(new StringReader("<font" + "></font>" + repeatable), 
    		bindtkdoc, 0);

    bindtkdoc._writeLock();
    bindElements(bindtkdoc.getDefaultRootElement(), iterator_name);
    bindtkdoc._writeUnlock();

    // important... inner iteration tags would be parsed and included
    // in the string during final getHTML

    repeatable.setLength(0);
    repeatable.append(getHTML(bindtkdoc.getDefaultRootElement()));

    // Keeps only what lies between the body tags of the written HTML, then removes every iteration
    // marker tag.
    String complete_repeat_string =
      repeatable.toString().replaceAll("(?s)(?m)^.*<body>\\s*(.*)\\s*" +
    		  "</body>" + ".*$", "$1");

    complete_repeat_string = complete_repeat_string.replaceAll("(?s)<iteration.*?>", "");
    // Drops line breaks and the indentation after them while spaces within a line stay, so '  a\n
    // b\n' becomes 'ab'.
    complete_repeat_string = complete_repeat_string.replaceAll("\\s*(.*)\\s*", "$1");
    repeatable.setLength(0);
    repeatable.append(complete_repeat_string);
  }

  private void expandRepeatable(StringBuffer repeatable, int repeat_count)
  {
    // Puts a numbered marker before each copy and one more after the last. For count 2 with body R
    // the result is <iteration index=1>R<iteration index=2>R<iteration index=3>; a count of 0 or
    // less leaves only the first marker and no body.
    StringBuffer ret_repstring = new StringBuffer("<iteration index=1>");

    for (int i = 2; i <= repeat_count+1; ++i)
    {
      ret_repstring.append(repeatable);
      ret_repstring.append("<iteration index=" + i + ">");
    }
    repeatable.setLength(0);
    repeatable.append(ret_repstring);
  }

  private void parseIterator (Element iterator,
      StringBuffer before_repeatable, StringBuffer repeatable, 
      	StringBuffer after_repeatable)
      throws IOException, BadLocationException
  {
    String s = getHTML(iterator);

    // The greedy groups split at the last opening repeatable tag, the last closing repeatable tag
    // and the last closing iterator tag. If the text does not match, group() throws
    // IllegalStateException.
    Pattern p = Pattern.compile("(?s)<\\s*iterator.*?>" +
    		"(.*)<\\s*repeatable.*?>(.*)</\\s*repeatable\\s*>" +
    		"(.*)</\\s*iterator\\s*>");
    Matcher m = p.matcher(s);
    m.find();

    Object  before  = m.group(1);
    Object  repeat   = m.group(2);
    Object  after   = m.group(3);

    // Each part gets the same line joining as in bindRepeatable.
    before_repeatable.append(
        before.toString().replaceAll("\\s*(.*)\\s*", "$1"));
    repeatable.append(
        repeat.toString().replaceAll("\\s*(.*)\\s*", "$1"));
    after_repeatable.append(
        after.toString().replaceAll("\\s*(.*)\\s*", "$1"));
  }

  /**
   * Holds the marker element most recently seen by bindElements; it keeps its value across calls.
   */
  private Element lastIteration;

  /**
   * These are non-breaking block tags, and the reader and ModifiedTagElement hand out these exact
   * instances.
   */
  private final TK_CustomTag ITERATOR = new TK_CustomTag(this, "iterator", 
  		false, true);
  private final TK_CustomTag REPEATABLE = new TK_CustomTag(this, "repeatable", 
  		false, true);

  /**
   * Splits an 'attr[key]' entry into the attribute name and the key.
   */
  private static final Pattern iteratableSpecifierPattern = 
    Pattern.compile( "(.*)\\[(.*)\\]" );

  /**
   * Splits an 'iterator:attrs' entry at its last colon, since the first group is greedy.
   */
  private static final Pattern iteratableAttributesPattern = 
    Pattern.compile( "(.*):(.*)" );
}
