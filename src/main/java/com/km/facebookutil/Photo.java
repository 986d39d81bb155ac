package com.km.facebookutil;

import java.io.Serializable;

/**
 * One album photo: the thumbnail url that ImageGrid shows and the source url that it downloads.
 */
public class Photo implements Serializable
{
public String id;
public String thumbnail;
public String source;
}
