/*
 * Binds to the native metadataparser library, which parses XML or JSON into playback data. create
 * returns a native handle, and every other method takes that handle as ptr. The array getters also
 * take an id and a projectId and return event objects for that entry. GetTbes, GetOnComplete and
 * the scalar getters need only the handle.
 */
package com.obvirio.liquidcinemasdk;

import com.obvirio.liquidcinemasdk.events.Action;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.OnComplete;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.ReturnBehaviour;
import com.obvirio.liquidcinemasdk.events.TBEAudio;

public class XMLFileParser
{
	 static {
	    	// Loaded when the class is first initialized, so it is present before any native
	    	// method here can be called.
	    	System.loadLibrary("metadataparser");
	    }
	 
	 public native long create();
	 
	 public native void shutdown(long ptr);
	 
	 public native void init(long ptr);
	 
	 public native int parseFile(long ptr, String xml);
	 
	 public native int parseStringJson(long ptr, String json);
	 
	 public native TBEAudio[] GetTbes(long ptr);
	 
	 public native float getFPS(long ptr);
	 
     public native boolean getForcePerspectiveOnSeek(long ptr);
     
     public native boolean GetIsOldScaling(long ptr);
     
     public native int getXMLVersion(long ptr);
     
	 public native Action[] GetActions(long ptr, String id, String projectId); 
	 
	 public native CameraTween[] GetTweens(long ptr, String id, String projectId); 
	  
	 public native Fade[] GetFades(long ptr, String id, String projectId); 
	  
	 public native Overlay[] GetOverlays(long ptr, String id, String projectId); 
	  
	 public native CameraSwitch[] GetCameraSwitchs(long ptr, String id, String projectId); 
	  
	 public native ReturnBehaviour[] GetReturnBehaviours(long ptr, String id, String projectId); 
	  
	 public native BackButtonBehaviour[] GetBackButtonBehaviours(long ptr, String id, String projectId); 
	 
	 public native HitBox[] GetHitBoxes(long ptr, String id, String projectId); 
	 
	 public native OnComplete GetOnComplete(long ptr);
	 	
}
