// Stand-in for the nend ad SDK's NendAdUserFeature (not the real SDK): no user data is kept or sent.
package net.nend.android;

public class NendAdUserFeature {
}
