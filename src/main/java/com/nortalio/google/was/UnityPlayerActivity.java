/*
 * Adds nothing of its own and inherits every behaviour from UnityPlayerNativeActivity.
 */
package com.nortalio.google.was;

public class UnityPlayerActivity extends UnityPlayerNativeActivity{	

}
