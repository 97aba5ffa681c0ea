/*
 * Chooses which entry the server wizard lists preselect, favouring WebLogic 10.0. For server types
 * it matches the id "com.bea.wlw.server100". For existing servers it prefers a started server of
 * that type over any other server of that type. For runtime types it looks for
 * IWeblogicServerRuntime.RUNTIME_TYPE_10_0. Each method returns null for a null array and falls
 * back to the superclass choice when nothing matches.
 */
package com.bea.workshop.wls.ui.server.internal;

import com.bea.workshop.wls.core.server.IWeblogicServerRuntime;

import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.ui.internal.viewers.InitialSelectionProvider;

public class WeblogicSelectionProvider extends InitialSelectionProvider
{
   public IServerType getInitialSelection(IServerType[] serverTypes)
   {
      if (serverTypes == null)
         return null;
      final int size = serverTypes.length;
      for (int i = 0; i < size; i++)
      {
         // The first matching type in array order wins.
         if (serverTypes[i].getId().equals("com.bea.wlw.server100"))
            return serverTypes[i];
      }
      return super.getInitialSelection(serverTypes);
   }

   public IServer getInitialSelection(IServer[] servers)
   {
      if (servers == null)
         return null;
      final int size = servers.length;
      // prefer a started server of the default server type
      for (int i = 0; i < size; i++)
      {
         IServerType type = servers[i].getServerType();
         // For example, given [stopped A, started B], both of this type, the first pass returns B;
         // if neither were started, the second pass would return A.
         if (type.getId().equals("com.bea.wlw.server100"))
            if (servers[i].getServerState() == IServer.STATE_STARTED)
               return servers[i];
      }
      // otherwise any server of the default server type
      for (int i = 0; i < size; i++)
      {
         IServerType type = servers[i].getServerType();
         if (type.getId().equals("com.bea.wlw.server100"))
            return servers[i];
      }
      return super.getInitialSelection(servers);
   }

   public IRuntimeType getInitialSelection(IRuntimeType[] runtimeTypes)
   {
      if (runtimeTypes == null)
         return null;
      
      for (IRuntimeType runtimeType:runtimeTypes)
      {
         // The comparison is by reference, so only that exact runtime-type instance matches, not
         // an equal one.
         if (runtimeType == IWeblogicServerRuntime.RUNTIME_TYPE_10_0)
            return runtimeType;
      }
      return super.getInitialSelection(runtimeTypes);
   }
}
