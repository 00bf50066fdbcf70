// Stand-in for the UMeng social SDK (not served by Maven Central): never reaches a platform.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
