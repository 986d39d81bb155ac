// Stand-in for the Facebook SDK's FacebookError: the error type a RequestListener names.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
}
