package com.km.facebookutil;

/**
 * One album photo: the thumbnail url that ImageGrid shows and the source url that it downloads.
 */
public class Photo
{
public String id;
public String thumbnail;
public String source;
}
