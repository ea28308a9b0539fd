/*
 * Holds credentials, language, country and the setup and push flags, exposed through getters only.
 */
package co.garvolio.squid.models;

public class UserSettings {

    private Credentials mCredentials;
    /**
     * Language and country defaults apply until something else assigns these fields.
     */
    private String userLanguage = "en";
    private String userCountry = "int";

    /**
     * Starts false and push starts true, so a fresh object reports setup not done and push on.
     */
    private boolean hasPassedSetup = false;
    private boolean pushEnabled = true;

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserLanguage() {
        return userLanguage;
    }

    public Credentials getmCredentials() {
        return mCredentials;
    }

    public boolean isHasPassedSetup() {
        return hasPassedSetup;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

}
