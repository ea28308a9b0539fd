package co.garvolio.squid;

/** Made by the build from build/BuildConfig.java. */
public final class BuildConfig {
    public static final String FLAVOR = "squid";
    /** Root URL of the app's servers; the stand-in server on this machine unless -Dsquid.server says otherwise. */
    public static final String SERVER_URL = System.getProperty("squid.server", "${squid.server}");
}
