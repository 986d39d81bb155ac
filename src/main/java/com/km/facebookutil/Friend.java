package com.km.facebookutil;

/**
 * A row of the friends list. The id "me" stands for the signed-in user.
 */
public class Friend
{
public String id;
public String name;
}
