// Stand-in for the UMeng social SDK (not served by Maven Central): never reaches a platform.
package com.umeng.socialize.exception;

/** A sign-in error; the stand-in never raises one. */
public class SocializeException extends Exception {
}
