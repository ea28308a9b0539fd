/*
 * Keeps the user's profile and preferences in one process-wide instance, stored as Gson JSON under
 * the key "Me" in the default shared preferences. getInstance loads or creates that instance. Most
 * setters change a field and then call save, which rewrites the whole object; transient fields
 * such as the advertising id, the previous edition and the per-session flags are left out. The
 * counters and flags feed the should… methods, which decide which popups, rate prompts and banners
 * appear. It also fetches the advertising id and the messaging token asynchronously, and orders
 * topic lists by a saved order for each edition.
 */
package co.garvolio.squid.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import co.garvolio.squid.SquidApplication2;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Me {
    private static final String TAG = "Me";

    /**
     * Popup flags and a separate session counter, kept as one nested object in the saved JSON;
     * each set… method for a popup sets its flag once and saves, and the matching should… method
     * reads it.
     */
    class V20Settings {
        long sessionCount = 0;
        long lastViewedChangeEditionScreenTime = 0;
        boolean manageYourTopicsPopupShown = false;
        boolean clickToSaveArticlePopupShown = false;
        boolean yourSavedArticlesPopupShown = false;
        boolean unblockYourSourcesPopupShown = false;
        boolean discoverYourRegionPopupShown = false;
        boolean changeEditionPopupShown = false;
        boolean searchPopupShown = false;
    }

    /**
     * Shared instance, created lazily by getInstance and reused for the rest of the process.
     */
    private static Me sInstance;

    /**
     * Cached result of getAdvertisingId; because it is transient it is looked up again in each
     * process.
     */
    private transient String advertisingId;
  
    private Credentials credentials;

    /**
     * Maps an edition id such as "en_INT" to topic ids in the user's chosen order; it stays null
     * until setTopicOrder first runs.
     */
    private HashMap<String, ArrayList<String>> topicOrder;

    private String language = "en";
    private String country = "int";
    protected boolean pushEnabled = true;
    public String gcmToken = "";
    private int pushesReceivedCount = 0;
    private int pushesClickedCount = 0;
    private int sessionCount = 0;
    private int readerModeFontSize = 25;
    private boolean compactFeed = false;
    /**
     * Previous language and country, set by setLanguage and setCountry; being transient, they are
     * back to "en" and "int" after the object is reloaded.
     */
    private transient  String oldLanguage = "en";
    private transient String oldCountry = "int";
    private long installTime = 0;
    private long lastChangedEditionTime = 0;
    private long lastViewedTopicsScreenTime = 0;
    private long lastSortedTopicsOrderTime = 0;

    private V20Settings v20Settings = new V20Settings();
    /**
     * Per-session flags that are never saved and are reset by onSessionEnd; they gate the
     * saved-articles and unblock-sources popups.
     */
    private transient boolean savedArticleThisSession = false;
    private transient boolean blockedSourceThisSession = false;
    /**
     * Guards updatePushToken so that only one token request runs at a time.
     */
    private transient boolean isUpdatingFcmToken = false;

  private Me() { }

  public static Me getInstance() {
      return getInstance(SquidApplication2.getAppInstance());
  }
  /**
   * Synchronized so that concurrent first calls build only one instance. Missing or malformed JSON
   * leaves sInstance null, and the second check then creates a default Me, so this never returns
   * null.
   */
  public static synchronized Me getInstance(Context context) {
    if (sInstance == null) {
          SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
          String meString = sharedPreferences.getString("Me", null);
      if (meString != null) {
          try {
            sInstance = new Gson().fromJson(meString, Me.class);
          } catch (JsonSyntaxException ignored) {
          }
      }
    }

    if (sInstance == null) {
      sInstance = new Me();
    }

    return sInstance;
  }

  /**
   * Serializes the whole object, including v20Settings and topicOrder, and writes it with apply,
   * which commits in the background without blocking the caller.
   */
  private void save() {
      String meString = new Gson().toJson(this);
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SquidApplication2.getAppInstance());
      sharedPreferences.edit().putString("Me", meString).apply();
  }

  /**
   * Joins id, a pipe and the password, so id "u1" with password "p" gives "u1|p"; returns null if
   * there are no credentials or if either part is null or blank.
   */
  public String getAccessToken() {
      if (credentials == null) {
          return null;
      }
      String id = credentials.getId();
      String password = credentials.getPassword();
      if (id == null || id.isBlank() || password == null || password.isBlank()) {
          return null;
      }
      return id + "|" + password;
  }

    /**
     * Receives the result of getAdvertisingId. After a lookup, onSuccess runs on the main thread
     * and onError runs on the background thread with a null argument; with a cached id, onSuccess
     * runs on the caller's thread.
     */
    public interface AdvertisingIdCallback {
        void onSuccess(String advertisingId);
        void onError(Throwable error);
    }
    private transient ArrayList<AdvertisingIdCallback> advertisingIdCallbacks = new ArrayList<>();

    /**
     * Copies and empties the pending list under its lock, so each queued callback is delivered
     * only once even when several lookups finish.
     */
    private ArrayList<AdvertisingIdCallback> takeAdvertisingIdCallbacks() {
        synchronized (advertisingIdCallbacks) {
            ArrayList<AdvertisingIdCallback> pending = new ArrayList<>(advertisingIdCallbacks);
            advertisingIdCallbacks.clear();
            return pending;
        }
    }
    /**
     * Answers at once from the cache. Otherwise it queues the callback and starts its own
     * background lookup, and whichever lookup finishes first delivers to every callback queued by
     * then.
     */
    public void getAdvertisingId(AdvertisingIdCallback callback) {
        if (advertisingId != null) {
            callback.onSuccess(advertisingId);
            return;
        }
        synchronized (advertisingIdCallbacks) { advertisingIdCallbacks.add(callback); }
        AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SquidApplication2.getAppInstance());
                        String idAI = adInfo != null ? adInfo.getId() : null;

                        if (idAI != null) {
                            // Cached before the post, so callers that arrive later get the id
                            // directly without queuing.
                            advertisingId = idAI;
                            final String adId = idAI;
                            
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (Iterator<AdvertisingIdCallback> iterator = takeAdvertisingIdCallbacks().iterator(); iterator.hasNext();) {
                                            AdvertisingIdCallback callback = iterator.next();
                                            callback.onSuccess(adId);
                                        }
                                    }
                                });
                            // Returning here skips the error loop below; an exception or a null id
                            // falls through to it.
                            return;
                        }
                    }catch (Exception e){

                    }
                    for (Iterator<AdvertisingIdCallback> iterator = takeAdvertisingIdCallbacks().iterator(); iterator.hasNext();) {
                        AdvertisingIdCallback callback = iterator.next();
                        callback.onError(null);
                    }
                }
            });

    }

    public String getCountry() {
        return country;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * Lowercases the language and uppercases the country, so "en" and "int" give "en_INT"; this
     * string is the key used in topicOrder.
     */
    public String getEditionId() {
      return language.toLowerCase() + "_" + country.toUpperCase();
    }

    public FeedStyle getFeedStyle() {
        return feedStyle;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getLanguage() {
        return language;
    }

    public long getLastChangedEditionTime() {
        return lastChangedEditionTime;
    }

    public long getLastSortedTopicsOrderTime() {
        return lastSortedTopicsOrderTime;
    }

    public long getLastViewedTopicsScreenTime() {
        return lastViewedTopicsScreenTime;
    }

    public String getOldCountry() {
        return oldCountry;
    }

    /**
     * Same format as getEditionId, built from the values in place before the last setLanguage or
     * setCountry.
     */
    public String getOldEditionId() {
        return oldLanguage.toLowerCase() + "_" + oldCountry.toUpperCase();
    }

    public String getOldLanguage() {
        return oldLanguage;
    }

    public int getPushesClickedCount() {
      return pushesClickedCount;
  }

    public int getPushesReceivedCount() {
      return pushesReceivedCount;
  }

    public int getReaderModeFontSize() {
      return readerModeFontSize;
  }

    /**
     * Because size*4-100 always divides evenly by 4, the result equals 75 plus the font size: the
     * default 25 gives 100, and 30 gives 105.
     */
    public int getReaderModeFontZoom() {
      return 100 + ((((readerModeFontSize * 4) - 100) / 4));
    }

    public int getSessionCount() {
      return sessionCount;
    }
    public HashMap<String, ArrayList<String>> getTopicOrder() {
        return topicOrder;
    }

    /**
     * Returns null both when no order was ever saved and when this edition has none; sortTopics
     * treats the two cases alike.
     */
    public ArrayList<String> getTopicOrderForEdition(String editionId) {
      if (topicOrder == null) {
      return null;
      }
        return topicOrder.get(editionId);
    }

    public int getVideoBannerShown() {
        return videoBannerShown;
    }

    /**
     * True only for the listed pairs. Since && binds tighter than ||, each line is one language
     * and country pair: "fr" with "ch" matches, but "fr" with "de" does not.
     */
    public boolean hasVideoFeed() {
      if (
        "fr".equals(country) && "fr".equals(language) ||
        "pl".equals(country) && "pl".equals(language) ||
        "it".equals(country) && "it".equals(language) ||
        "ch".equals(country) && "fr".equals(language) ||
        "be".equals(country) && "fr".equals(language) ||
        "gb".equals(country) && "en".equals(language) ||
        "ie".equals(country) && "en".equals(language) ||
        "de".equals(country) && "de".equals(language) ||
        "at".equals(country) && "de".equals(language) ||
        "ch".equals(country) && "de".equals(language) ||
        "pt".equals(country) && "pt".equals(language) ||
        "es".equals(country) && "es".equals(language) ||
        "ec".equals(country) && "es".equals(language) ||
        "ar".equals(country) && "es".equals(language) ||
        "cl".equals(country) && "es".equals(language) ||
        "id".equals(country) && "id".equals(language) ||
        "tr".equals(country) && "tr".equals(language) ||
        "int".equals(country)&& "en".equals(language)) return true;
      return false;
    }

    public boolean ifInstalledForOneMonth() {
        // Compares the install time plus 2629800000 ms against the current clock; while
        // installTime is still 0, this is already true.
        return getInstallTime() + 2629800000L < new Date().getTime();
    }

    public boolean ifInstalledForThreeMonths() {
        // Same check with an offset of 7889400000 ms, which is three times the one-month offset.
        return getInstallTime() + 7889400000L < new Date().getTime();
    }

    /**
     * True within 360000 ms, six minutes, of the stored install time.
     */
    public boolean ifNewlyInstalled() {
        return getInstallTime() + 360000L > new Date().getTime();
    }

    public void incrPushesClickedCount() {
      pushesClickedCount += 1;
      save();
  }

    public void incrPushesReceivedCount() {
      pushesReceivedCount += 1;
      save();
  }

    public void incrRateMeShown() {
      rateMeShown += 1;
      save();
    }

    /**
     * Increments both the top-level counter used by shouldShowRateMe and the v20Settings counter
     * used by the popup checks, then saves.
     */
    public void incrSessionCount() {
        sessionCount += 1;
        v20Settings.sessionCount += 1;
       save();
    }
    /**
     * Does not save; the new count is stored only when a later call runs save.
     */
    public void incrementNewsClickedCount()  {
        newsClickedCount += 1;
    }

    public boolean isCompactFeed() {
      return compactFeed;
    }

    public boolean isDarkModeEnabled() {
        return isDarkModeEnabled;
    }

    public boolean isNotificationPopUpShown() {
        return isNotificationPopUpShown;
    }

    public boolean isPushEnabled() {
      return pushEnabled;
    }

    /**
     * The count starts at 3, so by default two videoBannerShown calls bring it to 5 and turn this
     * false; stopVideoBanners ends it at once.
     */
    public boolean isShowVideoBanner() {
      if(videoBannerShown < 5 && showVideoBanner) {
        return true;
      }
      return false;
    }

    public boolean getShowVideoFeedPopUp() {
        return showVideoFeedPopUp1;
    }

    public boolean getShowRateMe() {
        return showRateMe;
    }

    public boolean getShowVideoBanner() {
        return showVideoBanner;
    }

    public boolean isUserWrittenToDB() {
        return isUserWrittenToDB;
    }

    /**
     * Clears only the transient session flags; the popup flags in v20Settings keep their values.
     */
    public void onSessionEnd() {
      savedArticleThisSession = false;
      blockedSourceThisSession = false;
    }
    public void setBlockedSourceThisSession() {
      blockedSourceThisSession = true;
    }

    public void setChangeEditionPopupShown() {
        v20Settings.changeEditionPopupShown = true;
        save();
    }

    public void setClickToSaveArticlePopupShown() {
        v20Settings.clickToSaveArticlePopupShown = true;
        save();
    }

    public void setCompactFeed(boolean value) {
      this.compactFeed = value;
      save();
    }
    /**
     * Moves the current country into oldCountry first, then saves and returns this so that
     * setLanguage can be chained; each of the two calls writes to preferences separately.
     */
    public Me setCountry(String country) {
        oldCountry = this.country;
        this.country = country;
        save();
        return this;
    }
    public void setCredentials(Credentials credentials) {
      this.credentials = credentials;
      save();
    }

    public void setDarkModeEnabled(boolean isChecked) {
        isDarkModeEnabled = isChecked;
        save();
    }

    public void setDiscoverYourRegionPopupShown() {
        v20Settings.discoverYourRegionPopupShown = true;
        save();
    }

    public void setFeedStyle(FeedStyle feedStyle) {
        this.feedStyle = feedStyle;
        save();
    }

    public void setGcmToken(String token) {
      gcmToken = token;
      save();
    }

    /**
     * Does not save by itself, like the other …ToNow setters; the time is stored with the next
     * save.
     */
    public void setInstallTimeToNow() {
        installTime = System.currentTimeMillis();
    }
    /**
     * Mirrors setCountry: the previous language goes to oldLanguage before the new one is saved.
     */
    public Me setLanguage(String language) {
        oldLanguage = this.language;
        this.language = language;
        save();
        return this;
    }
    public void setLastChangedEditionTimeToNow() {
        lastChangedEditionTime = System.currentTimeMillis();
    }

    public void setLastViewedChangeEditionScreenTime() {
        v20Settings.lastViewedChangeEditionScreenTime = System.currentTimeMillis();
        save();
    }

    public void setLastViewedTopicsScreenTimeToNow() {
        lastViewedTopicsScreenTime = System.currentTimeMillis();
    }

    public void setManageYourTopicsPopupShown() {
        v20Settings.manageYourTopicsPopupShown = true;
        save();
    }

    public void setNotificationPopUpShown(boolean notificationPopUpShown) {
        isNotificationPopUpShown = notificationPopUpShown;
        save();
    }

    public void setPushEnabled(boolean value) {
      pushEnabled = value;
      save();
    }

    public void setReaderModeFontSize(int size) {
      readerModeFontSize = size;
      save();
    }

    public void setSavedArticleThisSession() {
         savedArticleThisSession = true;
    }

    public void setSearchPopupShown() {
        v20Settings.searchPopupShown = true;
        save();
    }

    /**
     * Does not save; the value persists only if a later call runs save.
     */
    public void setShowRateMe(boolean showRateMe) {
      this.showRateMe = showRateMe;
    }
    /**
     * Stores the order under the current edition id, so when the edition changes, setLanguage and
     * setCountry must run first; it also stamps lastSortedTopicsOrderTime.
     */
    public void setTopicOrder(ArrayList<String> order) {
      if (topicOrder == null) {
      topicOrder = new HashMap<>();
    }
      topicOrder.put(getEditionId(), order);
      lastSortedTopicsOrderTime = System.currentTimeMillis();
     save();
    }

    public void setUnblockYourSourcesPopupShown() {
        v20Settings.unblockYourSourcesPopupShown = true;
        save();
    }

    public void setUserWrittenToDB(boolean userWrittenToDB) {
        isUserWrittenToDB = userWrittenToDB;
        save();
    }

    public void setVideoFeedPopUpShown() {
        showVideoFeedPopUp1 = false;
        save();
    }

    public void setYourSavedArticlesPopupShown() {
        v20Settings.yourSavedArticlesPopupShown = true;
        save();
    }

    public boolean shouldChangeEditionPopupShow() {
        // Needs at least 4 v20 sessions and a change-edition screen that was never viewed, meaning
        // its timestamp is still 0.
        return !v20Settings.changeEditionPopupShown && v20Settings.sessionCount >=4 && v20Settings.lastViewedChangeEditionScreenTime == 0;
    }

    public boolean shouldClickToSaveArticlePopupShow() {
      return !v20Settings.clickToSaveArticlePopupShown && v20Settings.sessionCount >= 2;
    }

    public boolean shouldDiscoverYourRegionPopupShow() {
        // Shown only after the topics screen has been viewed; shouldManageYourTopicsPopupShow
        // covers the opposite case.
        return (!v20Settings.discoverYourRegionPopupShown && lastViewedTopicsScreenTime != 0);
    }

    public boolean shouldManageYourTopicsPopupShow() {
        return (!v20Settings.manageYourTopicsPopupShown && lastViewedTopicsScreenTime == 0);
    }

    public boolean shouldSearchPopupShow() {
        // Strictly more than 3, so the fourth v20 session is the first that qualifies.
        return !v20Settings.searchPopupShown && v20Settings.sessionCount > 3;
    }

    /**
     * Stops once disabled or after three prompts counted by incrRateMeShown. A session count of 0
     * also passes both modulo tests, and with one prompt already shown, sessions 25 and 50 qualify
     * but 30 does not.
     */
    public boolean shouldShowRateMe() {
      if (!showRateMe || rateMeShown >= 3) {
      return false;
      }
      if (rateMeShown < 1) {
        // Not shown yet: every 5th session
       return sessionCount % 5 == 0;
      } else {
        // Already shown: every 25th session
        return sessionCount % 25 == 0;
      }
    }

    public boolean shouldShowVideoFeedPopUp() {
      // Needs an edition that hasVideoFeed accepts, a popup not yet dismissed through
      // setVideoFeedPopUpShown, and more than 2 v20 sessions.
      return hasVideoFeed() && showVideoFeedPopUp1 && v20Settings.sessionCount > 2;
    }

  public boolean shouldShowWhatsNew() {
      return false;
    }
    public boolean shouldUnblockYourSourcesPopupShow() {

        return !v20Settings.unblockYourSourcesPopupShown && blockedSourceThisSession;
    }
    public boolean shouldYourSavedArticlesPopupShow() {
        return !v20Settings.yourSavedArticlesPopupShown && savedArticleThisSession;
    }

    /**
     * Sorts the list in place. With a saved order, topics whose id is in it come first by their
     * position there; the unlisted ones follow, with "040b" ahead and the rest by name. Null ids
     * go last. Example: order [b, a] with topics a, 040b, c, b gives b, a, 040b, c.
     */
    public void sortTopics(List<Topic> subscriptions, String editionId) {
        ArrayList topicOrder = getTopicOrderForEdition(editionId);
        if(topicOrder != null) {
            Collections.sort(subscriptions, new Comparator<Topic>() {
                @Override
                public int compare(Topic topic, Topic topic1) {
                    String firstId = topic.getId();
                    String secondId = topic1.getId();
                    if (firstId == null) {
                        return secondId == null ? 0 : 1;
                    }
                    if (secondId == null) {
                        return -1;
                    }
                    int firstIndex = topicOrder.indexOf(firstId);
                    int secondIndex = topicOrder.indexOf(secondId);
                    if (firstIndex != -1 && secondIndex == -1) {
                        return -1;
                    }
                    if (firstIndex == -1 && secondIndex != -1) {
                        return 1;
                    }
                    if (firstIndex >= 0 && secondIndex >= 0) {
                        return Integer.compare(firstIndex, secondIndex);
                    }
                    if (firstId.equals("040b") && !secondId.equals("040b")) {
                        return -1;
                    }
                    if (secondId.equals("040b") && !firstId.equals("040b")) {
                        return 1;
                    }
                    return topic.getName().compareTo(topic1.getName());
                }
            });
        }
        else {
            // Without a saved order, only the null-id and "040b" rules apply before ordering by
            // name.
            Collections.sort(subscriptions, new Comparator<Topic>() {
                @Override
                public int compare(Topic topic, Topic topic1) {
                    String firstId = topic.getId();
                    String secondId = topic1.getId();
                    if (firstId == null) {
                        return secondId == null ? 0 : 1;
                    }
                    if (secondId == null) {
                        return -1;
                    }
                    if (firstId.equals("040b") && !secondId.equals("040b")) {
                        return -1;
                    }
                    if (secondId.equals("040b") && !firstId.equals("040b")) {
                        return 1;
                    }
                    return topic.getName().compareTo(topic1.getName());
                }});
        }
    }

    public void stopVideoBanners() {
        showVideoBanner = false;
        save();
    }

    public void updatePushToken() {
        // Returns early while a request is pending; the flag clears when that request completes,
        // whether it succeeded or not.
        if(isUpdatingFcmToken)return;
        isUpdatingFcmToken = true;
      FirebaseMessaging.getInstance().getToken()
          .addOnCompleteListener(new OnCompleteListener<String>() {
              @Override
              public void onComplete(@NonNull Task<String> task) {
                isUpdatingFcmToken = false;
                  // On failure or a null token, the current token is kept and nothing is
                  // saved.

                  if (!task.isSuccessful()) {
                  return;
                }

                  // A successful non-null result replaces gcmToken and is saved, just as
                  // setGcmToken does for a token supplied by the caller.
                  String token = task.getResult();
                  if(token!=null) {
                      gcmToken = token;
                      save();
                  }
              }
          });
  }

    public void videoBannerShown() {
        videoBannerShown += 1;
        save();
    }

    /**
     * These fields are serialized with the rest of the object even though they are declared after
     * the methods.
     */
    private boolean isDarkModeEnabled = false;
    private int newsClickedCount = 0;
    private FeedStyle feedStyle = FeedStyle.DEFAULT;

    private boolean showWhatsNewLogin = true;
    private boolean isUserWrittenToDB = true;
    private boolean isNotificationPopUpShown = false;
    private boolean showRateMe = true;
    private int rateMeShown = 0;


    /**
     * Stays true until setVideoFeedPopUpShown clears it.
     */
    private boolean showVideoFeedPopUp1 = true;
    /**
     * Starts at 3, not 0, which leaves only two banner showings; see isShowVideoBanner.
     */
    private int videoBannerShown = 3;
    private boolean showVideoBanner = true;
}
