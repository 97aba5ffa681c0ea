/*
 * Keeps a most-recently-used list of runtime names in the J2EE UI plugin's dialog settings. Only
 * ADDED events change it: the new runtime's name moves to the front, any earlier copy is removed,
 * and the list is cut to five entries before being written back.
 */
package com.bea.workshop.wls.ui.internal;

import com.bea.workshop.common.wtp.core.RuntimeBridgeUtil;
import com.bea.workshop.wls.core.WlsRuntimeSpy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jst.j2ee.internal.plugin.J2EEUIPlugin;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Simple implementation of listener that keeps MRU list of WLS runtimes
 */

public final class WebLogicRuntimeCreationListener
  implements WlsRuntimeSpy.IListener
{
  /**
   * Dialog settings key the list is read from and written to.
   */
  private static String MRU_RUNTIME_STORE = "MRU_RUNTIME_STORE"; //$NON-NLS-1$
 
  public void handleEvent( final IRuntime runtime,
                           final WlsRuntimeSpy.EventType type )
  {
    // Other event types leave the stored list untouched.
    if( type != WlsRuntimeSpy.EventType.ADDED ) return;
    
    IDialogSettings settings = J2EEUIPlugin.getDefault().getDialogSettings();
    
    // Null when nothing was stored yet, in which case the list starts empty.
    String[] mruRuntimeArray = settings.getArray( MRU_RUNTIME_STORE );
    final List<String> mruRuntimes = new ArrayList<String>( );
    
    if( mruRuntimeArray != null ) 
    {
      mruRuntimes.addAll( Arrays.asList( mruRuntimeArray ) );   
    }
    
    final String rname = RuntimeBridgeUtil.bridge( runtime ).getName();
    
    // put newly added runtime on the top
    mruRuntimes.remove( rname );
    // The earlier copy was removed first, so a re-added name moves up instead of appearing twice;
    // [b, a] plus a gives [a, b].
    mruRuntimes.add( 0, rname );
    
    // keeps a list of 5
    while ( mruRuntimes.size() > 5 )
    {
      // Removing index 5 repeatedly drops the oldest entries; six names lose the sixth.
      mruRuntimes.remove( 5 );  
    }
   
    mruRuntimeArray = mruRuntimes.toArray( new String[ mruRuntimes.size() ] );
    settings.put( MRU_RUNTIME_STORE, mruRuntimeArray );
  }
  
}
