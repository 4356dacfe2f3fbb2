// Stand-in for the Facebook Audience Network SDK's AdError (ad service, plain stand-in): the error
// type of AdListener.onError; the stand-in ads never fail.
package com.facebook.ads;

public class AdError {
}
