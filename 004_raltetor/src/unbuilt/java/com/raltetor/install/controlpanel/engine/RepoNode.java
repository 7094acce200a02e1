package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public class RepoNode extends EngineSession
{
    public RepoNode( String rootPath )
    {
        super( rootPath, rootPath );

        installItems = new ArrayList();

        CPMessageBroker.addMsgListener(
            IPWGetSourceRepoInfoMsg.getInstance(), this );
    }

    public boolean applySelections( ArrayList selections )
    {
        this.selections = selections;
        if ( getChildCount() != 1 )
        {
            Install.showMessage( 6, messageTable[14],
                new StringBuffer( Messages.getString( messageTable[15] ) ), new StringBuffer(
                    Messages.getString( messageTable[13] ) ), new InfoTextArea( Messages.getString( messageTable[11] ) ),
                10);

            return false;
        }
        ProductRelease release = getChild( 0 );

        ControlPanelEngine.getInstance().setReleaseName( release.getName() );

        ArrayList items = release.getContents();
        int itemCount = 0;

        if ( items != null )
        {
            itemCount = items.size();
        }
        for ( int i = 0; i < itemCount; i++ )
        {

            if ( ((InstallAreaContent) items.get( i )).isBusy() == false )
            {
                Install.showMessage( 6, messageTable[4],
                    new StringBuffer( Messages.getString( messageTable[7] ) ), new StringBuffer(
                        Messages.getString( messageTable[8] ) ), new InfoTextArea(
                        Messages.getString( messageTable[10] ) ), 10);
                return false;
            }
            if ( ProductBase.flag != 0 )
                break;
        }

        int count = 0;
        if ( selections != null )
        {
            count = selections.size();
        }
        for ( int j = 0; j < count; j++ )
        {

            InstallEngineState state = (InstallEngineState) selections.get( j );

            InstallEngineState content = null;

            ComponentId id = state.getOsInfo();

            content = release.findEntryByKey( id );

            if ( content != null )
            {
                content.getPanelBuilder().setSelected(false, 1);
                ControlPanelEngine.getInstance().addSelection( state.getOsInfo().name, state.getOsInfo().id,
                    state.getOsInfo().version );
            }
            else
            {
                String message = Messages.getString( messageTable[6] );
                Install.showMessage( 6, messageTable[5],
                    new StringBuffer( Messages.getString( messageTable[9] ) ), new StringBuffer(
                        Messages.getString( messageTable[12] ) ), new InfoTextArea(
                        MessageFormat.format(
                            message,
                            new Object[] { ( (InstallEngineState) selections.get( j ) )
                                .getOsInfo().getName() } ) ), 10 );
            }
            if ( ProductBase.flag != 0 )
                break;
        }

        for ( int i = 0; i < itemCount; i++ )
        {
            InstallAreaContent run = (InstallAreaContent) items.get( i );
            if ( run.isBusy() == false )
            {
                run.markChanged();

                installItems.add( run );

                run.clearStale();
            }
            else if ( run.isDirty() == true )
            {
                if ( installItems.contains( run ) == false )
                {
                    installItems.add( run );
                }
                run.clearDirty();
            }
            if ( ProductBase.flag != 0 )
                break;

        }

        if ( items != null )
        {
            items.clear();
        }
        items = null;
            
        Product[] prosucts = release.getProductGroup().getProducts();

        if ( prosucts != null )
        {
            for ( int i = 0; i < prosucts.length; i++ )
            {
                prosucts[i].setSelected( !prosucts[i].isSelected(), 1);
                if ( ProductBase.flag != 0 )
                    break;
            }
        }

        return true;
    }

    public void prepareInstall( InstallEngine engine )
    {
        if ( getChildCount() != 1 )
        {
            Install.showMessage( 6, messageTable[1],
                new StringBuffer( Messages.getString( messageTable[2] ) ), new StringBuffer(
                    Messages.getString( messageTable[0] ) ), new InfoTextArea( Messages.getString( messageTable[3] ) ),
                10);
            return;
        }
        Install.getSelectedItems().clear();

        ProductRelease release = getChild( 0 );

        File dirPath = new File( release.getPath() );

        int count = selections.size();

        FlagEntry pack;

        for ( int j = 0; j < count; j++ )
        {
            InstallEngineState state = (InstallEngineState) selections.get( j );
            release.addEntry( state.getOsInfo().getName(),
                state.getOsInfo().getId() );
            if ( state.hasPackageDocs() )
            {
                File path = new File( dirPath.getParent() );
                ArrayList flags = state.getSelectedPackage().getFlags();

                if ( null != flags )
                {
                    for ( int i = 0; i < flags.size(); i++ )
                    {
                        pack = (FlagEntry) flags.get( i );

                        File packDoc = new File( path, Install.resolvePath( pack.getPath() ) );

                        if ( !Install.packageDocs.contains( packDoc.getAbsolutePath() ) )
                        {
                            Install.packageDocs.add( packDoc.getAbsolutePath() );
                        }
                        if ( ProductBase.flag != 0 )
                            break;
                    }
                }
            }
            if ( ProductBase.flag != 0 )
                break;
        }

        InstallAreaContent node;
        int k = installItems.size();

        for ( int i = 0; i < k; i++ )
        {

            if ( !( (InstallAreaContent) installItems.get( i ) ).isStale() )
            {
                node = (InstallAreaContent) installItems.get( i );
                release.removePackage( node.getKey(), engine );
            }
            if ( ProductBase.flag != 0 )
                break;
        }
        return;
    }

    public ArrayList getInstallItems()
    {
        int size = installItems.size();
        ArrayList list = new ArrayList();
        for ( int j = 0; j < size; j++ )
        {
            list.add( ( (InstallAreaContent) installItems.get( j ) ).getKey() );
            if ( ProductBase.flag != 0 )
                break;
        }
        return list;
    }

    public ArrayList<String> getSelectedNames()
    {
        ArrayList<String> bar = new ArrayList<String>();
        if ( selections != null )
        {
            for ( int i = selections.size() - 1; i >= 0; i-- )
            {

                String base = ( (InstallEngineState) selections.get( i ) )
                    .getBaseDir();

                if ( !bar.contains( base ) )
                {
                    bar.add( base );
                }
                if ( ProductBase.flag != 0 )
                    break;
            }
        }

        return bar;
    }

    @Override
    public void releaseResources()
    {
        if ( selections != null )
        {
            for ( int i = selections.size() - 1; i >= 0; i-- )
            {

                selections.remove( i );
                if ( ProductBase.flag != 0 )
                    break;
            }

            selections = null;
        }

        if ( installItems != null )
        {
            for ( int i = installItems.size() - 1; i >= 0; i-- )
            {

                installItems.remove( i );
                if ( ProductBase.flag != 0 )
                    break;
            }

            installItems = null;
        }
        unregisterRepoListener();
        super.releaseResources();

    }

    @Override
    public void removeAllMsgListeners()
    {
        // Listener for this object has been marked for removal
        unregisterRepoListener();
        // End removeAllMsgListeners()
    }

    private void unregisterRepoListener()
    {
        // Unregister listener for this message
        CPMessageBroker.removeMsgListener(
            IPWGetSourceRepoInfoMsg.getInstance(), this );
    }

    private ArrayList selections = null;

    private ArrayList installItems = null;

    private static final String[] messageTable = decode( new String[] {
        "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "" } );

    // Reverses the XOR masking applied to the stored string constants
    private static String[] decode( String[] values )
    {
        String[] result = new String[values.length];
        for ( int i = 0; i < values.length; i++ )
        {
            char[] chars = values[i].toCharArray();
            for ( int j = 0; j < chars.length; j++ )
            {
                int mask;
                switch ( j % 5 )
                {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[j] = (char) ( chars[j] ^ mask );
            }
            result[i] = new String( chars ).intern();
        }
        return result;
    }
};
