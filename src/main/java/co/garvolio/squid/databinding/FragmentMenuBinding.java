/*
 * Holds typed references to the views of the fragment_menu layout that the menu screen uses, so
 * callers avoid repeated lookups. A caller gets an instance from either inflate overload, which
 * inflates the layout and passes its root to bind, or calls bind directly on an already inflated
 * root. bind finds each required child by id and hands them all to the private constructor. If any
 * child is absent, bind throws instead of returning a partial binding, so every public field is
 * non-null once an instance exists.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final RelativeLayout menuAbout;

  @NonNull
  public final RelativeLayout menuBlockedSources;

  @NonNull
  public final RelativeLayout menuCountry;

  @NonNull
  public final RelativeLayout menuFeedback;

  @NonNull
  public final RelativeLayout menuInviteFriends;

  @NonNull
  public final RelativeLayout menuPrivacy;

  @NonNull
  public final RelativeLayout menuPushNotifications;

  @NonNull
  public final ImageView menuPushNotificationsBell;

  @NonNull
  public final TextView menuPushNotificationsState;

  @NonNull
  public final RelativeLayout menuSquidFacebook;

  @NonNull
  public final RelativeLayout menuSquidInstagram;

  @NonNull
  public final RelativeLayout menuSquidTiktok;

  @NonNull
  public final LinearLayout menuSquidTransparencyContainer;

  @NonNull
  public final RelativeLayout menuSquidTwitter;

  @NonNull
  public final RelativeLayout menuSquidVk;

  @NonNull
  public final LinearLayout menuSquidVkContainer;

  @NonNull
  public final RelativeLayout menuTransparency;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null; the constructor just stores them.
   */
  private FragmentMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView countryName,
      @NonNull RelativeLayout menuAbout, @NonNull RelativeLayout menuBlockedSources,
      @NonNull RelativeLayout menuCountry, @NonNull RelativeLayout menuFeedback,
      @NonNull RelativeLayout menuInviteFriends, @NonNull RelativeLayout menuPrivacy,
      @NonNull RelativeLayout menuPushNotifications,
      @NonNull ImageView menuPushNotificationsBell,
      @NonNull TextView menuPushNotificationsState,
      @NonNull RelativeLayout menuSquidFacebook, @NonNull RelativeLayout menuSquidInstagram,
      @NonNull RelativeLayout menuSquidTiktok,
      @NonNull LinearLayout menuSquidTransparencyContainer,
      @NonNull RelativeLayout menuSquidTwitter, @NonNull RelativeLayout menuSquidVk,
      @NonNull LinearLayout menuSquidVkContainer, @NonNull RelativeLayout menuTransparency,
      @NonNull SwitchCompat toggleSwitch, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.menuAbout = menuAbout;
    this.menuBlockedSources = menuBlockedSources;
    this.menuCountry = menuCountry;
    this.menuFeedback = menuFeedback;
    this.menuInviteFriends = menuInviteFriends;
    this.menuPrivacy = menuPrivacy;
    this.menuPushNotifications = menuPushNotifications;
    this.menuPushNotificationsBell = menuPushNotificationsBell;
    this.menuPushNotificationsState = menuPushNotificationsState;
    this.menuSquidFacebook = menuSquidFacebook;
    this.menuSquidInstagram = menuSquidInstagram;
    this.menuSquidTiktok = menuSquidTiktok;
    this.menuSquidTransparencyContainer = menuSquidTransparencyContainer;
    this.menuSquidTwitter = menuSquidTwitter;
    this.menuSquidVk = menuSquidVk;
    this.menuSquidVkContainer = menuSquidVkContainer;
    this.menuTransparency = menuTransparency;
    this.toggleSwitch = toggleSwitch;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root view that was passed to bind, which callers use as the screen's
   * top-level view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that inflate returns the layout's own root rather
    // than the parent, because bind needs that root. The parent, when given, still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // Attaching is done here by hand after inflation, which matches what attachToRoot true would
    // do while root still points at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails and the block is left, id still holds the id
    // of the first missing view for the error message.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with one break. The
    // only normal exit is the return at its end, so the code after the block runs only on failure.
    missingId: {
      id = R.id.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.menu_about;
      RelativeLayout menuAbout = ViewBindings.findChildViewById(rootView, id);
      if (menuAbout == null) {
        break missingId;
      }

      id = R.id.menu_blocked_sources;
      RelativeLayout menuBlockedSources = ViewBindings.findChildViewById(rootView, id);
      if (menuBlockedSources == null) {
        break missingId;
      }

      id = R.id.menu_country;
      RelativeLayout menuCountry = ViewBindings.findChildViewById(rootView, id);
      if (menuCountry == null) {
        break missingId;
      }

      id = R.id.menu_feedback;
      RelativeLayout menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      id = R.id.menu_invite_friends;
      RelativeLayout menuInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (menuInviteFriends == null) {
        break missingId;
      }

      id = R.id.menu_privacy;
      RelativeLayout menuPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacy == null) {
        break missingId;
      }

      id = R.id.menu_push_notifications;
      RelativeLayout menuPushNotifications = ViewBindings.findChildViewById(rootView, id);
      if (menuPushNotifications == null) {
        break missingId;
      }

      id = R.id.menu_push_notifications_bell;
      ImageView menuPushNotificationsBell = ViewBindings.findChildViewById(rootView, id);
      if (menuPushNotificationsBell == null) {
        break missingId;
      }

      id = R.id.menu_push_notifications_state;
      TextView menuPushNotificationsState = ViewBindings.findChildViewById(rootView, id);
      if (menuPushNotificationsState == null) {
        break missingId;
      }

      id = R.id.menu_squid_facebook;
      RelativeLayout menuSquidFacebook = ViewBindings.findChildViewById(rootView, id);
      if (menuSquidFacebook == null) {
        break missingId;
      }

      id = R.id.menu_squid_instagram;
      RelativeLayout menuSquidInstagram = ViewBindings.findChildViewById(rootView, id);
      if (menuSquidInstagram == null) {
        break missingId;
      }

      id = R.id.menu_squid_tiktok;
      RelativeLayout menuSquidTiktok = ViewBindings.findChildViewById(rootView, id);
      if (menuSquidTiktok == null) {
        break missingId;
      }

      id = R.id.menu_squid_transparency_container;
      LinearLayout menuSquidTransparencyContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuSquidTransparencyContainer == null) {
        break missingId;
      }

      id = R.id.menu_squid_twitter;
      RelativeLayout menuSquidTwitter = ViewBindings.findChildViewById(rootView, id);
      if (menuSquidTwitter == null) {
        break missingId;
      }

      id = R.id.menu_squid_vk;
      RelativeLayout menuSquidVk = ViewBindings.findChildViewById(rootView, id);
      if (menuSquidVk == null) {
        break missingId;
      }

      id = R.id.menu_squid_vk_container;
      LinearLayout menuSquidVkContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuSquidVkContainer == null) {
        break missingId;
      }

      id = R.id.menu_transparency;
      RelativeLayout menuTransparency = ViewBindings.findChildViewById(rootView, id);
      if (menuTransparency == null) {
        break missingId;
      }

      id = R.id.toggle_switch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The lookups run in the listed order, so
      // when several views are missing, only the first one is reported.
      return new FragmentMenuBinding((LinearLayout) rootView, countryName, menuAbout,
          menuBlockedSources, menuCountry, menuFeedback, menuInviteFriends, menuPrivacy,
          menuPushNotifications, menuPushNotificationsBell, menuPushNotificationsState,
          menuSquidFacebook, menuSquidInstagram, menuSquidTiktok, menuSquidTransparencyContainer,
          menuSquidTwitter, menuSquidVk, menuSquidVkContainer, menuTransparency, toggleSwitch,
          toolbar);
    }
    // Turns the numeric id into its full resource name. For example, if menu_privacy were the
    // first absent view, the six lookups before it succeed, break leaves id set to the
    // menu_privacy id, and the message ends with "id/menu_privacy".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with the missing view's name, so no binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
