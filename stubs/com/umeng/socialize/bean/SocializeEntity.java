// Stand-in for the UMeng social SDK (not served by Maven Central): never reaches a platform.
package com.umeng.socialize.bean;

/** What a platform answered; the stand-in has nothing to put in it. */
public class SocializeEntity {
}
