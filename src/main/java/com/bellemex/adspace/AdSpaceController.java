/*
 * Runs a single ad space: it builds a parent switcher holding a switcher of two web views plus a
 * video layout, fetches ads through the ad and bid handlers, and loads each ad's HTML into
 * whichever web view is off screen before swapping them, with optional in and out animations. The
 * ad manager answers through runAdCallback, which on the main looper resets the space, processes
 * the ad info and either opens a splash dialog or loads the HTML. The web view's load-complete
 * callback then registers exposure observers, shows the layout, applies animations and starts
 * auto-play media. Lifecycle calls pause, resume or tear down the web views, media handler,
 * location manager and observers, and state changes reach publisher listeners through a
 * ListenerDispatch, often posted to the UI handler.
 */
package com.bellemex.adspace;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.bellemex.AdInfo;
import com.bellemex.AdSpace;
import com.bellemex.adspace.handlers.AdAudioMediaHandler;
import com.bellemex.adspace.handlers.AdHandler;
import com.bellemex.adspace.handlers.AdInfoHandler;
import com.bellemex.adspace.handlers.AdMediaHandler;
import com.bellemex.adspace.handlers.AdMediaSessionHandler;
import com.bellemex.adspace.handlers.AdQueueHandler;
import com.bellemex.adspace.handlers.AdVideoMediaHandler;
import com.bellemex.adspace.handlers.BidHandler;
import com.bellemex.adspace.handlers.DefaultAdSpaceActionHandler;
import com.bellemex.adspace.handlers.JSHandler;
import com.bellemex.adspace.helpers.AttributesParseHelper;
import com.bellemex.adspace.helpers.SidHelper;
import com.bellemex.adspace.helpers.SplashDialogHelper;
import com.bellemex.adspace.listeners.DefaultWSMraidActionListener;
import com.bellemex.adspace.listeners.ListenerDispatch;
import com.bellemex.adspace.listeners.WSAdViewSwitchEventListener;
import com.bellemex.adspace.models.AdBehaviour;
import com.bellemex.adspace.models.AdEndAction;
import com.bellemex.adspace.models.AdSpaceFrame;
import com.bellemex.adspace.models.AdState;
import com.bellemex.adspace.models.AnimationDirection;
import com.bellemex.adspace.models.MediaType;
import com.bellemex.adspace.models.PrefetchStatus;
import com.bellemex.adspace.models.RunTaskState;
import com.bellemex.adspace.runnables.CalendarHandlerRunnable;
import com.bellemex.adspace.runnables.CloseAdRunnable;
import com.bellemex.adspace.runnables.CollapseAdRunnable;
import com.bellemex.adspace.runnables.ExpandAdRunnable;
import com.bellemex.adspace.runnables.InitializationRunner;
import com.bellemex.adspace.runnables.ResizeAdRunnable;
import com.bellemex.adspace.runnables.VideoRunnable;
import com.bellemex.exception.ExceptionTypes;
import com.bellemex.exception.InsufficientPermissionException;
import com.bellemex.exception.NoSIDFoundException;
import com.bellemex.exception.WSException;
import com.bellemex.interfaces.AdAnimationEventListener;
import com.bellemex.interfaces.AdErrorEventListener;
import com.bellemex.interfaces.AdEventListener;
import com.bellemex.interfaces.AdMediaEventListener;
import com.bellemex.interfaces.AdMediaSessionEventListener;
import com.bellemex.interfaces.BidRequestListener;
import com.bellemex.internal.animation.AdAnimationController;
import com.bellemex.internal.capability.CapabilityManager;
import com.bellemex.internal.capability.PermissionResultCallBlock;
import com.bellemex.internal.device.DeviceInfo;
import com.bellemex.internal.entity.AVMediaObject;
import com.bellemex.internal.entity.AdAnimationObject;
import com.bellemex.internal.entity.AdDimensionObject;
import com.bellemex.internal.entity.AudioObject;
import com.bellemex.internal.entity.VideoObject;
import com.bellemex.internal.interfaces.AdSoundsEventListener;
import com.bellemex.internal.interfaces.ModalViewEventListener;
import com.bellemex.internal.interfaces.ProvisionCompletionListener;
import com.bellemex.internal.interfaces.WSAnimationListener;
import com.bellemex.internal.interfaces.WSWebViewEventListener;
import com.bellemex.internal.managers.ProvisionManager;
import com.bellemex.internal.managers.WSLocationListener;
import com.bellemex.internal.managers.WSLocationManager;
import com.bellemex.internal.media.AudioPlayer;
import com.bellemex.internal.mraid.WSMraid;
import com.bellemex.internal.mraid.WSMraidAdController;
import com.bellemex.internal.util.IOUtils;
import com.bellemex.internal.util.StringUtils;
import com.bellemex.internal.views.AdVideoView;
import com.bellemex.internal.views.AdWebView;
import com.bellemex.internal.views.SplashDialog;
import com.bellemex.internal.views.WSViewSwitcher;
import com.bellemex.internal.views.WSWebView;
import com.bellemex.internal.views.avrpc.AvInstanceHandler;
import com.bellemex.internal.views.avrpc.AvPlayerStateHandler;
import com.bellemex.internal.views.avrpc.RPCAudioController;

import java.util.HashMap;
import java.util.Map;

public class AdSpaceController
{
    /**
     * The hosting view; every child view is added to it and its context is the one passed to every
     * component built here.
     */
    private final AdSpace adSpace;
    /**
     * Shared state holder for SID, behaviour flags, ad manager, device info, current ad info,
     * dimensions, frame and the exception log; helpers reach it through model().
     */
    private final AdSpaceModel model;
    private WSLocationManager wsLocationManager;
    /**
     * Active audio or video wrapper; replaced by playAudio or setMediaHandler and set to null by
     * resetMediaHandler and cleanMediaHandler, so every use null-checks it.
     */
    private AdMediaHandler mediaHandler;
    /**
     * The two web view fields swap roles: loadContent and swicthViews re-read them from
     * adViewSwitcher's current and next view, so a reference kept elsewhere across a switch can
     * point at the wrong ad.
     */
    private AdWebView currentAdWebView;
    private AdWebView nextAdWebView;
    private WSViewSwitcher adViewSwitcher;
    /**
     * Child 0 is adViewSwitcher and child 1 is the layout holding adVideoPlayer; showVideoView
     * flips between them with showNext.
     */
    private ViewSwitcher parentAdViewSwitcher;
    private SplashDialog splashDialog;

    private ListenerDispatch listenerDispatch;
    private WSMraidAdController wsMraidAdController;
    private AdAnimationController adAnimationController;
    private AdHandler adHandler;
    private AdMediaSessionHandler adMediaSessionHandler;
    private BidHandler bidHandler;
    private AvInstanceHandler avInstanceHandler;
    private AvPlayerStateHandler avPlayerStateHandler;

    /**
     * Set by publishAdClosed and setAdSpaceClosed, cleared by resetAdSpace when a new ad arrives.
     */
    private boolean isAdSpaceClosed = false;
    private boolean isAdSpacePaused = false;
    /**
     * Keeps auto start to one runAd call per controller, however often the window becomes visible
     * again.
     */
    private boolean isAutoStartExecuted = false;
    private AudioPlayer audioPlayer;
    /**
     * Null until the first ad finishes loading; intializeViewTreeObservers fills these and cleanUp
     * drops them.
     */
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    private AdQueueHandler queueHandler;
    public AdVideoView adVideoPlayer;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the controller; every posted runnable in this class runs there.
     */
    private Handler adUIHandler;
    private CapabilityManager capabilityManager;

    /**
     * Constructor for AdSpace when created in Code.
     * @param adSpace
     * @param sid
     * @param animated
     * @param autoStart
     * @param gpsEnabled
     */
    protected AdSpaceController(AdSpace adSpace, String sid, boolean animated, boolean autoStart, boolean gpsEnabled)
    {
        this.adSpace = adSpace;
        this.model = new AdSpaceModel();
        model.setSidHelper(new SidHelper(sid));

        // The behaviour must exist before commonInitialization, because configureAdSpaceComponents
        // calls calculateAdExpandDirection, which writes expand and collapse directions into it.
        model.setAdBehaviour(new AdBehaviour(animated, autoStart, gpsEnabled));

        commonInitialization();

        // Runs after the components exist, so registerWsLocationManagerEvents can find
        // wsLocationManager when permissions allowed it to be built; it also records the flag in
        // the behaviour.
        setGPSEnabled(gpsEnabled);
    }

    /**
     * Constructor for AdSpace when created using XML Layout.
     * @param adSpace
     * @param attributeSet
     */
    protected AdSpaceController(AdSpace adSpace, AttributeSet attributeSet)
    {
        this.adSpace = adSpace;
        this.model = new AdSpaceModel();
        // The layout path starts with an empty SID and all three flags on; AttributesParseHelper
        // then overrides them from the attribute set through this controller, after the components
        // are built.
        model.setSidHelper(new SidHelper(""));
        model.setAdBehaviour(new AdBehaviour(true, true, true));

        commonInitialization();

        AttributesParseHelper attributesParseHelper = new AttributesParseHelper(this);
        attributesParseHelper.parseAttributeSet(getAdContext(), attributeSet);
    }

    /**
     * Common Method for initialization of data attributes of AdSpace
     */
    private void commonInitialization()
    {
        // Handlers receive this controller and call back into it, so they are created before
        // anything that may trigger an ad request.
        adHandler = new AdHandler(this);
        bidHandler = new BidHandler(this);

        Context adContext = getAdContext();
        queueHandler = new AdQueueHandler();

        // The model is initialised with the view's context before the ListenerDispatch exists;
        // model.getAdManager is used by later steps.
        model.initialize(adContext, this);

        listenerDispatch = new ListenerDispatch();
        adMediaSessionHandler = new AdMediaSessionHandler(adSpace, this, listenerDispatch);
        avPlayerStateHandler = new AvPlayerStateHandler(adSpace, adMediaSessionHandler);
        avInstanceHandler = new AvInstanceHandler();

        // The UI handler must exist before provisionAdSpace, which posts InitializationRunner to
        // it on both of its branches.
        adUIHandler = new Handler();
        capabilityManager = new CapabilityManager();
        // Registration is static and is undone in cleanUp through unregisterAdSpace.
        CapabilityManager.registerAdSpace(adSpace);

        provisionAdSpace();

        // Without the mandatory capabilities the web views, switchers and location manager stay
        // null and an InsufficientPermissionException is logged in the model; many methods below
        // use the views without null checks and require this branch to have run.
        if (hasRequiredPermissions()) {
            configureAdSpaceComponents();
        }
    }

    /**
     * @return true if present, else false.
     */
    public boolean checkValidSid()
    {
        // A blank SID publishes NoSIDFoundException, which also sets the run state back to READY
        // and posts the error to the error listener if one is set.
        boolean result = false;
        if (StringUtils.isBlank(model.getSidHelper().getSid()))
        {
            publishErrorRaised(new NoSIDFoundException());
        }
        else
        {
            result = true;
        }

        return result;
    }

    /**
     * Method to cleanup data attributes and WebViews
     */
    private void cleanUp()
    {
        // Either web view may be null when configureAdSpaceComponents never ran, hence the
        // separate checks.
        if (currentAdWebView != null)
            currentAdWebView.cleanUp();
        if (nextAdWebView != null)
            nextAdWebView.cleanUp();
        if (wsMraidAdController != null)
        {
            wsMraidAdController.cleanUp();
        }

        // Listeners are cleared before the subsystems are torn down; every publish method
        // null-checks the dispatch's listeners, so any publish reached during teardown does
        // nothing.
        listenerDispatch.resetListeners();

        cleanAdManager();
        model.setCurrentAdInfo(null);
        cleanLocationManager();
        cleanMediaHandler();
        cleanSplashDialog();

        CapabilityManager.unregisterAdSpace(adSpace);

        // Passing null removes every pending runnable and message on the UI handler, including a
        // queued InitializationRunner, video, resize, expand or listener post.
        adUIHandler.removeCallbacksAndMessages(null);

        if (adVideoPlayer != null)
        {
            adVideoPlayer.cleanUp();
            adVideoPlayer = null;
        }
        if (adViewSwitcher != null)
        {
            adViewSwitcher.recycleWsViewSwitcher();
        }

        adSpace.clearAnimation();
        // Observers are removed while the listener references still exist; once they are nulled
        // below they could no longer be removed.
        unregisterViewTreeObservers();
        onGlobalLayoutListener = null;
        onScrollChangedListener = null;
        viewTreeObserver = null;

        // Clears the web view switcher and video layout from the parent before it is dropped.
        if (parentAdViewSwitcher != null)
            parentAdViewSwitcher.removeAllViews();

        parentAdViewSwitcher = null;

        // Destroys every RPC audio controller that getAvListenerInstance registered.
        if(avInstanceHandler != null) {
            avInstanceHandler.destroyAllControllers();
        }
    }

    /**
     * Method to cleanData of AdManager
     */
    private void cleanAdManager()
    {
        // Stops the ad manager's requests and state; shared by cleanUp and doAdStopTask.
        model.getAdManager().cleanUp();
    }

    /**
     * Method to cleanData of WSLocationManager
     */
    private void cleanLocationManager()
    {
        if (wsLocationManager != null)
        {
            wsLocationManager.cleanUp();
            wsLocationManager = null;
        }
    }

    /**
     * Method to cleanData of AdMediaHandler
     */
    private void cleanMediaHandler()
    {
        if (mediaHandler != null)
        {
            mediaHandler.cleanUp();
            mediaHandler = null;
        }
    }

    /**
     * Method to cleanData of SplashDialog
     */
    private void cleanSplashDialog()
    {
        if (splashDialog != null)
        {
            splashDialog.cleanUp();
            splashDialog = null;
        }
    }

    /**
     * Method to close current Ad and reset entire AdSpace component
     */
    public void closeAd()
    {
        // The MRAID state is reset at once, while the rest of the close runs later on the UI
        // handler through CloseAdRunnable.
        if (wsMraidAdController != null)
        {
            wsMraidAdController.resetMraidAd();
        }

        adUIHandler.post(new CloseAdRunnable(this));
    }

    /**
     * Method to configure/initialize all the Ad and layout related components (WebViews, Layouts, Views etc)
     */
    public void configureAdSpaceComponents()
    {
        // Builds the view tree adSpace → parentAdViewSwitcher → (adViewSwitcher → two AdWebViews,
        // RelativeLayout → AdVideoView), then location, animation and expand-direction setup.
        Context adContext = getAdContext();

        // parentAdViewSwitcher which has adViewSwitcher (containing WebViews) and adVideoView as children
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentAdViewSwitcher = new ViewSwitcher(adContext);
        // The ID comes from the model constant so other code can find this switcher by ID.
        parentAdViewSwitcher.setId(model.PARENT_VIEW_SWITCHER_ID);
        parentAdViewSwitcher.setLayoutParams(params);
        // With measureAllChildren false the switcher sizes itself from the visible child only, so
        // a hidden video layout does not enlarge the banner.
        parentAdViewSwitcher.setMeasureAllChildren(false);

        // adViewSwitcher which will switch between two webviews for animation support
        adViewSwitcher = new WSViewSwitcher(adContext, adUIHandler);
        adViewSwitcher.setLayoutParams(params);
        adViewSwitcher.setMeasureAllChildren(false);
        // This listener receives switch events when no animation is used.
        adViewSwitcher.setNoneAnimatedAdViewSwitchListerner(new WSAdViewSwitchEventListener(this));

        // adWebView and nextAdWebView (which will be used for switching/animation)
        currentAdWebView = createAdWebView(adContext);
        nextAdWebView = createAdWebView(adContext);

        // adding both webviews to Webview Switcher
        adViewSwitcher.addView(currentAdWebView);
        adViewSwitcher.addView(nextAdWebView);

        // adding Webview Switcher to Parent Ad Switcher
        parentAdViewSwitcher.addView(adViewSwitcher);

        // adVideoView for in-app video control
        adVideoPlayer = createVideoView();
        RelativeLayout videoViewLayout = new RelativeLayout(adContext);
        videoViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoViewLayout.addView(adVideoPlayer);

        // adding video view to Parent View Switcher
        parentAdViewSwitcher.addView(videoViewLayout);

        // The location manager is created only here, so registerWsLocationManagerEvents does
        // nothing until configuration has run.
        wsLocationManager = new WSLocationManager(adContext);
        model.setAdAnimation(new AdAnimationObject());
        adAnimationController = new AdAnimationController();

        // First Add the parent view switcher to AdSpace view
        adSpace.addView(parentAdViewSwitcher);
        // Ad manager actions are routed back into this controller through
        // DefaultAdSpaceActionHandler.
        model.getAdManager().setAdSpaceActionController(new DefaultAdSpaceActionHandler(this));
        registerWsLocationManagerEvents();
        calculateAdExpandDirection();
        // The animation controller receives the frame's top as the "deltaY" parameter, as a
        // string; the frame origin was just set by calculateAdExpandDirection.
        adAnimationController.addAnimationParams("deltaY",
                String.valueOf(model.getFrame().getTop()));
    }

    /**
     * Method to allow/disallow intercepting touch events in AdSpace.
     * @param value
     */
    public void disableParentTouchTheft(boolean value)
    {
        // Applied to both web views, since either may become current after the next switch.
        currentAdWebView.getWSWebView().disableParentTouchTheft(value);
        nextAdWebView.getWSWebView().disableParentTouchTheft(value);
    }

    /**
     * Method to collapse current Ad
     */
    public void collapseAdView()
    {
        // Posted with a 1 ms delay, so the collapse runs on the UI looper after the current call
        // has returned; expandAdView and resizeAdView follow the same pattern.
        adUIHandler.postDelayed(new CollapseAdRunnable(this), 1);
    }

    /**
     * Method to expand current Ad
     */
    public void expandAdView()
    {
        adUIHandler.postDelayed(new ExpandAdRunnable(this), 1);
    }

    /**
     * Method to finish Media/Video play session
     */
    public void finishMediaSession()
    {
        // Delegates to AdMediaSessionHandler, which was given the ListenerDispatch to report
        // session events.
        adMediaSessionHandler.finishMediaSession();
    }

    /**
     * Prepares both web views for a new ad: run state back to READY, closed and splash flags
     * cleared, web views reset and made not closable, media stopped, MRAID layout changes undone
     * and browsers resumed. runAdCallback calls it before handleAdInfo and showAd.
     */
    private void resetAdSpace()
    {
        model.setAdSpaceRunTaskState(RunTaskState.READY);
        isAdSpaceClosed = false;
        model.getAdBehaviour().setSplashAd(false);
        currentAdWebView.getWSWebView().resetWSWebView();
        currentAdWebView.setClosable(false);
        nextAdWebView.getWSWebView().resetWSWebView();
        nextAdWebView.setClosable(false);
        resetMediaHandler();
        clearMraidEffects();
        resumeBrowsers();
    }

    /**
     * Method to get the Context of AdSpace
     * @return
     */
    public Context getAdContext()
    {
        return adSpace.getContext();
    }

    public AdSpace getAdSpace()
    {
        return adSpace;
    }

    public Handler getAdUiHandler()
    {
        return adUIHandler;
    }

    /**
     * Method to check if animation enabled or not
     * @return true if animation enabled else false
     */
    public boolean getAnimationEnabled()
    {
        return model.getAdBehaviour().isAdAnimationEnabled();
    }

    public AudioPlayer getAudioPlayer()
    {
        return audioPlayer;
    }

    public AvInstanceHandler getAvInstanceHandler() {
        return avInstanceHandler;
    }

    /**
     * Registers the RPC controller with its state and returns the single shared state handler,
     * which forwards to the media session handler.
     */
    public AvPlayerStateHandler getAvListenerInstance(RPCAudioController controller, int state) {
        avInstanceHandler.addController(controller, state);
        return avPlayerStateHandler;
    }

    public AdWebView getCurrentAdWebView()
    {
        return currentAdWebView;
    }

    /**
     * Method to get DeviceInfo object
     * @return
     */
    public DeviceInfo getDeviceInfo()
    {
        return model.getDeviceInfo();
    }

    public Map<String, String> getExtraParameters()
    {
        return model.getAdManager().getExtraURLParameters();
    }

    public WSLocationManager getLocationManager()
    {
        return wsLocationManager;
    }

    public AdMediaHandler getMediaHandler()
    {
        return mediaHandler;
    }

    /**
     * Method to retrieve listeners for actions performed on Modal Views within AdSpace.
     * @return
     */
    public ModalViewEventListener getModalViewEventListener()
    {
        // A new listener is returned on each call; the web views and the MRAID controller each
        // keep their own instance.
        return new ModalViewEventListener()
        {
            // Captured in onModalViewShown and read in onModalViewDismissed, so the splash check
            // on dismiss sees the behaviour held when the modal opened.
            private AdBehaviour adBehaviour;

            @Override
            public void onModalViewDismissed()
            {
                resumeAdUpdate();

                // hideAdSpaceWhileClosing skips publishAdClosed while a modal child view is
                // showing, so a space marked closed during the modal gets its closed event here.
                if (isAdSpaceClosed)
                {
                    publishAdClosed();
                }
                if(currentAdWebView.getWSWebView() != null) {
                    currentAdWebView.getWSWebView().setModalChildViewShowing(false);
                }
                // The splash auto-close timer paused in onModalViewShown restarts once the modal
                // is gone.
                if (adBehaviour.isSplashAd() && splashDialog != null)
                {
                    splashDialog.startAutoDialogClosing();
                }
            }

            @Override
            public void onModalViewShown()
            {
                // Focus is cleared and ad updates paused so no new ad replaces the content behind
                // the modal.
                clearAdSpaceFocus();
                pauseAdUpdate();
                adBehaviour = model.getAdBehaviour();
                if (adBehaviour.isSplashAd() && splashDialog != null)
                {
                    splashDialog.pauseAutoDialogClosing();
                }
            }
        };
    }

    /**
     * Method to get MraidAdController
     * @return
     */
    public WSMraidAdController getMraidController()
    {
        return wsMraidAdController;
    }

    public AdInfo getNextAdInfo()
    {
        return model.getAdManager().getNextAdInfo();
    }
    /**
     * Method to get the next WebView
     * @return
     */
    public AdWebView getNextAdWebView()
    {
        return nextAdWebView;
    }

    /**
     * Method to get the parent ViewSwitcher containing AdViewSwitcher and AdVideoView
     * @return
     */
    public ViewSwitcher getParentAdViewSwitcher()
    {
        return parentAdViewSwitcher;
    }

    public AdState getProvidedAdState()
    {
        return model.getAdBehaviour().getAdState();
    }

    public AdQueueHandler getQueueHandler() {
        return queueHandler;
    }

    /**
     * Method to get the regulatory mode of AdSpace (true for Child Directed, false for General)
     * @return true if current mode is Child Directed, else false
     */
    public boolean getRegulatedMode()
    {
        return model.getAdBehaviour().isRegulatedModeEnabled();
    }

    /**
     * Method to get the current SID of AdSpace
     * @return
     */
    public String getSid()
    {
        return model.getSid();
    }
    /**
     * Method to get the current splash dialog
     * @return
     */
    public SplashDialog getSplashDialog()
    {
        return splashDialog;
    }
    public void handleCalendarAd(final String calendarUrl, final String calendarClickUrl)
    {
        // When the capability is already permitted the call returns true and the calendar runnable
        // is posted at once; otherwise the callback below receives the permission result later.
        boolean result = CapabilityManager.isCalendarCapabilityPermitted(getAdContext(), new PermissionResultCallBlock()
        {
            @Override
            public void perform(int requestCode, String permissions[], int[] grantResults)
            {
                switch (requestCode)
                {
                    // calendar permission request
                    case 3:
                        // An empty grant array counts as denied; only PERMISSION_GRANTED posts
                        // CalendarHandlerRunnable.
                        int calendarAccess = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                        PackageManager packageManager = getAdContext().getPackageManager();
                        if (PackageManager.PERMISSION_GRANTED == calendarAccess)
                        {
                            adUIHandler.post(new CalendarHandlerRunnable(AdSpaceController.this, calendarUrl, calendarClickUrl));
                        }
                        break;
                }
            }

            @Override
            public void onPermissionRequested()
            {
            }
        }, true);

        if (result)
        {
            adUIHandler.post(new CalendarHandlerRunnable(this, calendarUrl, calendarClickUrl));
        }
    }
    public boolean hasRequiredPermissions()
    {
        boolean isEligible = true;
        // The exception is only logged in the model; it reaches the error listener when
        // publishExistingExceptionLog runs after the next ad callback.
        if (!CapabilityManager.hasMandatoryCapabilities(getAdContext()))
        {
            model.addExceptionLog(new InsufficientPermissionException());
            isEligible = false;
        }
        return isEligible;
    }

    /**
     * Method to hide adSpace view and clean webview for all the change listeners (Scroll change, Global Layout).
     */
    public void hideAdSpaceWhileClosing()
    {
        // Blanks both web views and hides the space, which also removes the exposure observers.
        clearWebViewContent();
        hideAdLayout();
        AdBehaviour adBehaviour = model.getAdBehaviour();
        // A splash dialog still loading or showing on the first load is force-closed rather than
        // left open.
        if (adBehaviour.isFirstLoad())
        {
            forceCloseSplashDialog();
        }
        // No closed event while a modal view is up or for splash ads; the modal listener's dismiss
        // handler publishes it later.
        if (!currentAdWebView.getWSWebView().isModalChildViewShowing())
        {
            if (!adBehaviour.isSplashAd())
            {
                publishAdClosed();
            }
        }

        // With firstLoad true again, the next ad loads into the current web view and uses the
        // first-load animation path.
        adBehaviour.setFirstLoad(true);
    }

    /**
     * Method to initialize MraidAdController
     */
    public void initializeMraidAdController()
    {
        // Uses the same rule as loadContent: the current web view on first load, the next web view
        // otherwise, so the controller wraps the view that receives the HTML.
        WSWebView wsWebView = (model.getAdBehaviour().isFirstLoad() ? currentAdWebView.getWSWebView() : nextAdWebView.getWSWebView());
        wsWebView.setMraidCompliancy(true);
        wsMraidAdController = new WSMraidAdController(getAdContext(), adSpace, model.getDeviceInfo(),
                parentAdViewSwitcher, wsWebView, model.getAdDimension(), model.getAdManager());
        // MRAID modal views share the same pause and resume behaviour as the web views' own
        // modals.
        wsMraidAdController.setModalViewEventListener(getModalViewEventListener());
        wsMraidAdController.setWSMraidActionListener(new DefaultWSMraidActionListener(this));
    }

    public void invalidateAdLayouts()
    {
        // Requests layout on every level of the view tree, from both web views up to the parent
        // switcher.
        currentAdWebView.requestLayout();
        nextAdWebView.requestLayout();
        adViewSwitcher.requestLayout();
        parentAdViewSwitcher.requestLayout();
    }

    /**
     * Method to check if animation is enabled or not
     * @return
     */
    public boolean isAdAnimationEnabled()
    {
        return model.getAdBehaviour().isAdAnimationEnabled();
    }

    /**
     * Method to check if current Ad is closed
     * @return
     */
    public boolean isAdSpaceClosed()
    {
        return isAdSpaceClosed;
    }

    /**
     * Method to check if GPS is enabled or not
     * @return
     */
    public boolean isGPSEnabled()
    {
        // Reports CapabilityManager's fine-location status, which setGPSEnabled feeds with the
        // publisher's flag, not the behaviour's gpsEnabled field.
        return CapabilityManager.isFineLocationCapabilityPermitted(getAdContext());
    }

    public boolean isPaused()
    {
        return isAdSpacePaused;
    }

    /**
     * Method to check if current Ad is a Splash Ad
     * @return
     */
    public boolean isSplashAd()
    {
        return model.getAdBehaviour().isSplashAd();
    }

    public AdSpaceModel model()
    {
        return model;
    }

    public void notifyMediaErrorToSplashDialog()
    {
        // Lets the splash dialog close itself on its timer and drops the reference;
        // forceCloseSplashDialog closes it at once instead.
        if (splashDialog != null && (splashDialog.isContentLoading() || splashDialog.isShowing()))
        {
            splashDialog.startAutoDialogClosing();
            splashDialog = null;
        }
    }

    /**
     * Method to handle onPause event of AdSoundsActivity
     */
    public void onAdsoundsActivityPaused()
    {
        // The AdSounds activity's pause marks the ad state PAUSED and pauses the RPC audio
        // controllers.
        model.getAdBehaviour().setAdState(AdState.PAUSED);
        if (avInstanceHandler != null) {
            avInstanceHandler.onPause();
        }

    }

    /**
     * Method to handle onResume event of AdSoundsActivity
     */
    public void onAdsoundsActivityResumed()
    {
        model.getAdBehaviour().setAdState(AdState.RESUMED);
        if (avInstanceHandler != null) {
            avInstanceHandler.onResume();
        }
    }

    /**
     * Method to handle onDetachedFromWindowEvents
     */
    public void onDetachedFromWindow()
    {
        cleanUp();
    }

    public void onError(ExceptionTypes exceptionType, String informationCode, Exception exception)
    {
        // The error is first passed to the ad's page as an MRAID error event, then published to
        // the error listener.
        currentAdWebView.getWSWebView().onMraidError(informationCode, exceptionType.toString());
        publishErrorRaised(exceptionType, informationCode, exception);
    }
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // pass to AdManager the width of AdSpace in DIP Scale
        int adSpaceWidthInDIP = Math.round(w / model.getDeviceInfo().getDeviceScalingFactorForDIP());
        model.getAdManager().setAdSpaceWidthInDIP(adSpaceWidthInDIP);
    }

    public void onWindowVisibilityChanged(int visibility)
    {
        // Stop media while the parent window is hidden
        if (visibility == View.GONE)
        {
            terminateMediaPlayer();
        }
        else if (visibility == View.VISIBLE && model().getAdBehaviour().isAutoStart() && !isAutoStartExecuted)
        {
            // Auto start runs only once
            isAutoStartExecuted = true;
            runAd();
        }

    }

    public void pause()
    {
        // Observers are removed in every case, but ad updates, media and web views are paused only
        // when the context is an Activity.
        isAdSpacePaused = true;
        Context adContext = getAdContext();
        unregisterViewTreeObservers();
        if (adContext instanceof Activity)
        {
            pauseAdUpdate();
            pauseMediaPlayer();
            pauseBrowsers();
        }
        if (avInstanceHandler != null) {
            // RPC audio controllers pause whatever the context type.
            avInstanceHandler.pauseAllControllers();
        }
    }

    /**
     * Method to stop AdManager to launch pending request
     */
    public void pauseAdUpdate()
    {
        model.getAdManager().pauseAdUpdate();
    }

    public void pauseAudio(String audioSrc)
    {
        // Pauses only while playing; a buffering handler is left alone here, unlike
        // pauseMediaPlayer.
        if (mediaHandler != null && mediaHandler.isPlaying())
        {
            mediaHandler.pause(audioSrc);
        }
    }

    public void playAudio(String audioSrc)
    {
        // Any previous audio or video is stopped and dropped before the new audio handler starts.
        resetMediaHandler();
        mediaHandler = new AdAudioMediaHandler(AdSpaceController.this);
        mediaHandler.play(audioSrc);
    }

    /**
     * Method to play AutoPlay video file showing them on ParentAdViewSwitcher
     */
    public void playAutoPlayMediaFiles()
    {
        if (model.hasAutoPlayMedia())
        {
            AVMediaObject avObject = model.getAutoPlayMedia();

            AdDimensionObject adDimension = model.getAdDimension();
            if (avObject instanceof AudioObject)
            {
                playAudio(avObject.getSrc());
            }
            else if (avObject instanceof VideoObject)
            {
                VideoObject vObj = (VideoObject) avObject;
                // "auto" (case-insensitive) falls back to the default ad size, anything else is
                // parsed as an integer; width "auto" and height "250" give the default width by
                // 250, and a non-numeric value throws NumberFormatException.
                int width = (vObj.getWidth().equalsIgnoreCase("auto") ? adDimension.getDefaultAdWidth() : Integer.valueOf(vObj.getWidth()));
                int height = (vObj.getHeight().equalsIgnoreCase("auto") ? adDimension.getDefaultAdHeight() : Integer.valueOf(vObj.getHeight()));

                playVideo(vObj.getSrc(), vObj.getName(), vObj.isClosable(), vObj.isFullScreen(), width, height);
            }
        }
    }

    /**
     * Method to play Video file showing them on ParentAdViewSwitcher
     * @param videoSrc
     * @param videoName
     * @param closeButtonMode
     * @param fullScreen
     * @param width
     * @param height
     */
    public void playVideo(final String videoSrc, final String videoName, final boolean closeButtonMode, boolean fullScreen, final int width, final int height)
    {
        // The video is set up in VideoRunnable on the UI handler, not inline.
        VideoRunnable videoRunnable = new VideoRunnable(this, videoSrc, videoName, closeButtonMode, fullScreen, width, height);
        adUIHandler.post(videoRunnable);
    }

    /**
     * Method to prefetch ad from server
     */
    public void prefetchAd()
    {
        adHandler.prefetchAd();
    }

    public void publishAdClosed()
    {
        // The flag is set before the listener runs; the listener is skipped when no ad info is
        // current, and location updates stop in either case.
        isAdSpaceClosed = true;
        if (listenerDispatch.getAdEventListener() != null && model.getCurrentAdInfo() != null)
        {
            listenerDispatch.getAdEventListener().onAdClosed(adSpace, model.getCurrentAdInfo().getType());
        }
        if (wsLocationManager != null)
        {
            wsLocationManager.cancelLocationUpdates();
        }
    }

    public void publishAdClosing()
    {
        if (listenerDispatch.getAdEventListener() != null && model.getCurrentAdInfo() != null)
        {
            listenerDispatch.getAdEventListener().onAdClosing(adSpace, model.getCurrentAdInfo().getType());
        }
    }

    public void publishAdCollapsed(AnimationDirection expandDirection, int width, int height)
    {
        if (listenerDispatch.getAnimationEventListener() != null)
        {
            listenerDispatch.getAnimationEventListener().onAdCollapsed(adSpace, expandDirection, width, height);
        }
    }

    public void publishAdDismissed()
    {
        if (listenerDispatch.getAdEventListener() != null)
        {
            // The type comes from getCurrentDismissingAdType, which reports the ad being replaced
            // rather than the new one.
            listenerDispatch.getAdEventListener().onAdDismissed(adSpace, model.getAdBehaviour().isAdAnimationEnabled(), getCurrentDismissingAdType());
        }
    }

    public void publishAdDismissing()
    {
        if (listenerDispatch.getAdEventListener() != null)
        {
            listenerDispatch.getAdEventListener().onAdDismissing(adSpace, model.getAdBehaviour().isAdAnimationEnabled(), getCurrentDismissingAdType());
        }
    }

    public void publishAdExpanded(AnimationDirection expandDirection, int width, int height)
    {
        if (listenerDispatch.getAnimationEventListener() != null)
        {
            listenerDispatch.getAnimationEventListener().onAdExpanded(adSpace, expandDirection, width, height);
        }
    }

    public void publishAdLoaded(final AdInfo.AdType adType)
    {
        // Posted so the listener runs on the UI handler's thread; the listener is read when the
        // runnable runs.
        adUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listenerDispatch.getAdEventListener() != null)
                {
                    listenerDispatch.getAdEventListener().onAdLoaded(adSpace, adType);
                }
            }
        });
    }

    public void publishAdLoading()
    {
        // Checked before posting and again when the runnable runs, since listeners can be reset in
        // between by cleanUp or doAdStopTask.
        if (listenerDispatch.getAdEventListener() != null)
        {
            adUIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listenerDispatch.getAdEventListener() != null)
                    {
                        listenerDispatch.getAdEventListener().onAdLoading(adSpace);
                    }
                }
            });
        }
    }

    public void publishAdPresented()
    {
        if (listenerDispatch.getAdEventListener() != null)
        {
            // Requires current ad info to be set; the presenting and presented events are fired
            // from the animation and first-load paths after runAdCallback stored it.
            listenerDispatch.getAdEventListener().onAdPresented(adSpace, model.getAdBehaviour().isAdAnimationEnabled(), model.getCurrentAdInfo().getType());
        }
    }

    public void publishAdPresenting()
    {
        if (listenerDispatch.getAdEventListener() != null)
        {
            listenerDispatch.getAdEventListener().onAdPresenting(adSpace, model.getAdBehaviour().isAdAnimationEnabled(), model.getCurrentAdInfo().getType());
        }
    }

    /**
     * The animation publish methods below call the listener synchronously, on whatever thread
     * fires them, unlike the posted ad events.
     */
    public void publishAdResized(int width, int height)
    {
        if (listenerDispatch.getAnimationEventListener() != null)
        {
            listenerDispatch.getAnimationEventListener().onAdResized(adSpace, width, height);
        }
    }

    public void publishAnimatedIn(int width, int height, int left, int top)
    {
        if (listenerDispatch.getAnimationEventListener() != null)
        {
            listenerDispatch.getAnimationEventListener().onAnimatedIn(adSpace, width, height, left, top);
        }
    }

    public void publishAnimatedOut(int width, int height, int left, int top)
    {
        if (listenerDispatch.getAnimationEventListener() != null)
        {
            listenerDispatch.getAnimationEventListener().onAnimatedOut(adSpace, width, height, left, top);
        }
    }

    public  void publishAnimatingIn(int width, int height, int left, int top)
    {
        if (listenerDispatch.getAnimationEventListener() != null)
        {
            listenerDispatch.getAnimationEventListener().onAnimatingIn(adSpace, width, height, left, top);
        }
    }

    public void publishAnimatingOut(int width, int height, int left, int top)
    {
        if (listenerDispatch.getAnimationEventListener() != null)
        {
            listenerDispatch.getAnimationEventListener().onAnimatingOut(adSpace, width, height, left, top);
        }
    }

    public void publishErrorRaised(ExceptionTypes exceptionType, String message, Exception exception)
    {
        // The run state goes back to READY before the listener check, so the space is idle again
        // even when no error listener is set.
        model.setAdSpaceRunTaskState(RunTaskState.READY);
        if (listenerDispatch.getErrorEventListener() != null)
        {
            // A null or empty message becomes the fixed generic text; "" gives "Unknown SDK error
            // occured.".
            final String finalMessage = (message == null || message.length() < 1? "Unknown SDK error occured.": message);
            final ExceptionTypes type = exceptionType;
            final Exception finalException = exception;
            adUIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listenerDispatch.getErrorEventListener() != null)
                    {
                        listenerDispatch.getErrorEventListener().onFailedWithError(adSpace, type, finalMessage, finalException);
                    }
                }
            });
        }
    }

    public void publishErrorRaised(WSException exception)
    {
        // Unwraps the exception's type and message for the three-argument form.
        publishErrorRaised(exception.getExceptionType(), exception.getMessage(), exception);
    }

    /**
     * Method to publish all the errors that were stored for the last request
     */
    public void publishExistingExceptionLog()
    {
        // Each logged exception is posted to the error listener; the handler runs posts in order,
        // so the listener sees them in log order, after the list below has been cleared.
        for (WSException exception : model.getExceptionLogHolder())
        {
            publishErrorRaised(exception);
        }

        model.getExceptionLogHolder().clear();
    }

    public void publishMediaCompleted(MediaType mediaType)
    {
        if (listenerDispatch.getMediaEventListener() != null)
        {
            listenerDispatch.getMediaEventListener().onMediaCompleted(adSpace, mediaType);
        }

        // The session is finished after the listener is told the media completed;
        // publishMediaStarting starts the session before its listener runs.
        finishMediaSession();
    }

    public void publishMediaStarting(MediaType mediaType)
    {
        startMediaSession();

        if (listenerDispatch.getMediaEventListener() != null)
        {
            listenerDispatch.getMediaEventListener().onMediaStarting(adSpace, mediaType);
        }
    }

    public void publishMediaStopped(MediaType mediaType)
    {
        if (listenerDispatch.getMediaEventListener() != null)
        {
            listenerDispatch.getMediaEventListener().onMediaStopped(adSpace, mediaType);
        }

        finishMediaSession();
    }

    public void publishNoAdRecieved()
    {
        adUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The run state is reset inside the posted runnable, so it stays as it was until
                // the UI handler runs it.
                model.setAdSpaceRunTaskState(RunTaskState.READY);
                if (listenerDispatch.getAdEventListener() != null)
                {
                    listenerDispatch.getAdEventListener().onNoAdRecieved(adSpace);
                }
            }
        });
    }

    public void publishPrefetchAd(final PrefetchStatus prefetchStatus)
    {
        adUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listenerDispatch.getAdEventListener() != null)
                {
                    // prefetchStatus is final so the posted runnable can capture it.
                    listenerDispatch.getAdEventListener().onPrefetchAd(adSpace, prefetchStatus);
                }
            }
        });
    }

    public void removeViewFromAdSpace(ViewSwitcher view)
    {
        adSpace.removeView(view);
    }

    /**
     * Method to request Bids for Ads.
     * @param placementId
     * @param bidRequestListener
     */
    public void requestBids(String placementId, BidRequestListener bidRequestListener)
    {
        bidHandler.requestBids(placementId, bidRequestListener);
    }

    public void resetMediaHandler()
    {
        if (mediaHandler != null)
        {
            // Stops only a playing or buffering handler; the reference is dropped in every case,
            // so the old player cannot be reached afterwards.
            if (mediaHandler.isPlaying() || mediaHandler.isBuffering())
            {
                mediaHandler.stop();
            }
        }
        mediaHandler = null;
    }

    public void resizeAdLayouts(AdDimensionObject adDimension)
    {
        int defaultAdWidth = adDimension.getDefaultAdWidth();
        int defaultAdHeight = adDimension.getDefaultAdHeight();
        int defaultScalingFactor = adDimension.getDefaultScalingFactor();

        // Nothing is resized without current ad info.
        if (model.getCurrentAdInfo() != null)
        {
            // Set Webview Dimension
            if (model.getCurrentAdInfo().getType() == AdInfo.AdType.SPLASH || !model.getCurrentAdInfo().isAutoScaleEnabled())
            {
                // Setting width and heights of webview directly
                if (model.getAdBehaviour().isFirstLoad())
                {
                    currentAdWebView.getWSWebView().setViewSize(defaultAdWidth, defaultAdHeight);
                }
                else
                {
                    nextAdWebView.getWSWebView().setViewSize(defaultAdWidth, defaultAdHeight);
                }
            }
            else
            {
                if (model.getAdBehaviour().isFirstLoad())
                {
                    currentAdWebView.getWSWebView().setViewSize(defaultAdWidth, defaultAdHeight, defaultScalingFactor);
                }
                else
                {
                    nextAdWebView.getWSWebView().setViewSize(defaultAdWidth, defaultAdHeight, defaultScalingFactor);
                }
            }
        }
    }

    public void resizeAdLayouts(int width, int height)
    {
        // Unlike the dimension overload, this sizes both web views with no scaling factor.
        currentAdWebView.getWSWebView().setViewSize(width, height);
        nextAdWebView.getWSWebView().setViewSize(width, height);
    }

    public void resizeAdView(int width , int height)
    {
        // MRAID sizes arrive in MRAID points and are converted to device pixels before
        // ResizeAdRunnable is posted.
        int mraidPointWidth = IOUtils.convertMraidPointToDevicePixel(width, getAdContext());
        int mraidPointHeight = IOUtils.convertMraidPointToDevicePixel(height, getAdContext());

        adUIHandler.postDelayed(new ResizeAdRunnable(this, mraidPointWidth, mraidPointHeight), 1);
    }

    public void resume()
    {
        // Mirrors pause: observers are re-registered, ad updates, media and web views resume only
        // for an Activity context, and the ad state becomes RESUMED in every case.
        isAdSpacePaused = false;
        Context adContext = getAdContext();
        registerViewTreeObservers();
        if (adContext instanceof Activity) {
            resumeAdUpdate();
            resumeMediaPlayer();
            resumeBrowsers();
        }

        model.getAdBehaviour().setAdState(AdState.RESUMED);

        if (avInstanceHandler != null) {
            avInstanceHandler.playAllControllers();
        }
    }

    /**
     * Method to start AdManager for pending requests
     */
    public void resumeAdUpdate()
    {
        model.getAdManager().resumeAdUpdate();
    }

    public AdEndAction retrieveAdEndAction()
    {
        // The listener is told first and the model's default action is read afterwards, so a
        // listener that calls setAdEndAction during the callback changes the value returned.
        if (listenerDispatch.getAdSoundsEventListener() != null)
        {
            listenerDispatch.getAdSoundsEventListener().onPerformAdEndAction(adSpace);
        }

        return model.getDefaultAdEndAction();
    }

    /**
     * Method to ask AdManager to perform a Ad call for current AdSpace.
     */
    public void runAd()
    {
        adHandler.runAd();
    }

    /**
     * Callback from AdManager. Receives AdInfo from AdManager.
     * @param adInfo
     */
    public void runAdCallback(final AdInfo adInfo)
    {
        // The outgoing ad's type is stored as the dismissing type before the new ad info replaces
        // it, so dismissal events report the old ad.
        if (model.getCurrentAdInfo() != null)
        {
            model.getAdBehaviour().setCurrentDismissingAdType(model.getCurrentAdInfo().getType());
        }
        model.setCurrentAdInfo(adInfo);

        // On the main looper the steps run inline, otherwise they are posted to the UI handler;
        // both branches keep the same order.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            // resetAdSpace clears the previous ad before handleAdInfo processes the new one,
            // showAd then loads it, and the exception log is published last so errors logged
            // during processing are included.
            resetAdSpace();
            handleAdInfo();
            showAd();
            publishExistingExceptionLog();
        }
        else
        {
            adUIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    resetAdSpace();
                    handleAdInfo();
                    showAd();
                    publishExistingExceptionLog();
                }
            });
        }
    }

    public void setAdAnimationEventListener(AdAnimationEventListener adAnimationEventListener)
    {
        listenerDispatch.setAnimationEventListener(adAnimationEventListener);
    }

    public void setAdEndAction(AdEndAction adEndAction)
    {
        model.setDefaultAdEndAction(adEndAction);
    }

    public void setAdErrorEventListener(AdErrorEventListener adErrorEventListener)
    {
        listenerDispatch.setErrorEventListener(adErrorEventListener);
    }

    public void setAdEventListener(AdEventListener adEventListener)
    {
        listenerDispatch.setAdEventListener(adEventListener);
    }

    public void setAdMediaEventListener(AdMediaEventListener adMediaEventListener)
    {
        listenerDispatch.setMediaEventListener(adMediaEventListener);
        // The media listener is also handed to the RPC player state handler, so both media paths
        // report to the same listener.
        avPlayerStateHandler.setAdMediaEventListener(adMediaEventListener);
    }

    public void setAdMediaSessionEventListener(AdMediaSessionEventListener adMediaSessionEventListener)
    {
        listenerDispatch.setMediaSessionEventListener(adMediaSessionEventListener);
    }

    public void setAdSoundsEvenetListener(
            AdSoundsEventListener adSoundsEventListener)
    {
        listenerDispatch.setAdSoundsEventListener(adSoundsEventListener);
    }

    public void setAdSpaceClosed(boolean closed)
    {
        isAdSpaceClosed = closed;
    }

    public void setAnimationEnabled(boolean value)
    {
        model.getAdBehaviour().setAdAnimationEnabled(value);
        // Disabling drops the animation object; when animation is enabled again, applyAnimations
        // stores whatever the animation controller calculates in the model.
        if (!value)
        {
            model.setAdAnimation(null);
        }
    }

    public void setAudioPlayer(AudioPlayer audioPlayer)
    {
        this.audioPlayer = audioPlayer;
    }

    public void  setAutoStart(boolean autoStart)
    {
        model.getAdBehaviour().setAutoStart(autoStart);
    }

    public void setAutoUpdate(boolean autoUpdate)
    {
        model.getAdBehaviour().setAutoUpdate(autoUpdate);
        // Turning auto update off also stops the ad manager's update cycle at once; turning it on
        // only records the flag.
        if (!autoUpdate)
        {
            model.getAdManager().stopAdUpdate();
        }
    }

    /**
     * Method to set extra Url parameter other than Targetting details of user for ad call (passed as query parameters in ad call)
     * @param key
     * @param value
     * @return true if successfully set/added, else false
     */
    public boolean setExtraParameter(String key, String value)
    {
        // A blank value removes the key instead of storing it; setExtraParameter("age", "")
        // removes "age". The result is whatever the ad manager call returns.
        return (!StringUtils.isBlank(value) ?
                model.getAdManager().setExtraURLParameter(key, value) :
                model.getAdManager().removeExtraURLParameter(key));
    }
    /**
     * Method to set GPS details of user for ad call
     * @param value
     */
    public void setGPSEnabled(boolean value)
    {
        // Work is done only when the requested value differs from the current fine-location
        // status; after the publisher flag changes, a permitted state resets the ad manager and
        // asks for a location, a refused one clears the stored location in model and ad manager.
        if (isGPSEnabled() != value)
        {
            capabilityManager.setGPSEnabledByPublisher(value);
            registerWsLocationManagerEvents();
            if (isGPSEnabled())
            {
                resetAdManager();
                if (wsLocationManager != null)
                {
                    wsLocationManager.requestLocationUpdate();
                }
            }
            else
            {
                model.setUserCurrentLocation(null);
                model.getAdManager().setCurrentUserLocation(null);
            }
        }
        else
        {
            // When nothing changes the publisher flag is still recorded, and the behaviour's flag
            // below is set in every case.
            capabilityManager.setGPSEnabledByPublisher(value);
        }

        model.getAdBehaviour().setGpsEnabled(value);
    }

    public void setMediaHandler(AdVideoMediaHandler adVideoMediaHandler)
    {
        mediaHandler = adVideoMediaHandler;
    }

    /**
     * Method to set current regulatory mode for AdSpace (true for Child Directed, false for General)
     * @param value true for Child Directed, else false for General
     */
    public void setRegulatedMode(boolean value)
    {
        // The behaviour flag is set before the ad manager reset and the device info after it.
        model.getAdBehaviour().setRegulatedModeEnabled(value);
        resetAdManager();
        model.getDeviceInfo().setRegulatedMode(value);
    }

    /**
     * Method to set current SID for AdSpace
     * @param sid
     */
    public void setSID(String sid)
    {
        model.getSidHelper().setSid(sid);

        // A blank SID is stored but publishes NoSIDFoundException and leaves the ad manager as it
        // was; a non-blank SID resets the ad manager with it.
        if (checkValidSid())
        {
            resetAdManager();
        }
    }

    public void showVideoView(boolean value)
    {
        if (value)
        {
            // The parent switcher has two children, so showNext toggles; the current-view check
            // makes repeated calls with the same value leave the view unchanged.
            if (parentAdViewSwitcher.getCurrentView() == adViewSwitcher)
            {
                parentAdViewSwitcher.showNext();
            }
        }
        else
        {
            if (parentAdViewSwitcher.getCurrentView() != adViewSwitcher)
            {
                parentAdViewSwitcher.showNext();
            }
        }
        invalidateAdLayouts();
    }

    public void startAnimation(AnimationSet animationSet)
    {
        adSpace.startAnimation(animationSet);
    }

    /**
     * Method to start a Media Session.
     */
    public void startMediaSession()
    {
        adMediaSessionHandler.startMediaSession();
    }

    /**
     * Method to stop the current AdSpace (stops fetching Ad)
     */
    @Deprecated
    public void stop()
    {
        // Stops requests and hides the space without removing views, handler callbacks or the
        // capability registration, unlike cleanUp.
        doAdStopTask();
    }

    /**
     * Method to terminate current playing MediaPlayer (releases the mediaPlayer entity and forces the audio/video to stop).
     */
    public void terminateMediaPlayer()
    {
        try
        {
            // Stop the Video player immediately
            if (mediaHandler != null)
            {
                // The video layout is hidden after stopping; exceptions from the handler are
                // caught and ignored.
                mediaHandler.stop();
                showVideoView(false);
            }
        }
        catch (Exception e)
        {
        }
    }

    public boolean getShadowEnabled()
    {
        return false;
    }

    private void applyAnimations()
    {
        // Runs from onHtmlLoadComplete before doFirstLoadingAnimation, which changes the firstLoad
        // flag read here.
        final AdBehaviour adBehaviour = model.getAdBehaviour();
        // The local keeps the object read before recalculation; the listeners and switcher
        // animations below use it, while the model receives the recalculated object.
        AdAnimationObject adAnimation = model.getAdAnimation();
        final AdDimensionObject adDimension = model.getAdDimension();
        final AdSpaceFrame frame = model.getFrame();

        if (adBehaviour.isAdAnimationEnabled())
        {
            model.setAdAnimation(adAnimationController.calculateAdAnimations(adAnimation, model.getCurrentAdInfo()));
        }

        // After the first load the new HTML sits in the next web view, so the views are swapped,
        // with animations when enabled.
        if (!adBehaviour.isFirstLoad())
        {
            if (adBehaviour.isAdAnimationEnabled() && adAnimation != null)
            {
                // in animation
                Animation inAnimation = adAnimation.getInAnimation();
                inAnimation.setAnimationListener(new WSAnimationListener()
                {
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        publishAnimatedIn(adDimension.getDefaultAdWidth(),  adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                        publishAdPresented();
                    }

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        publishAdPresenting();
                        publishAnimatingIn(adDimension.getDefaultAdWidth(),  adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                    }
                });

                adViewSwitcher.setInAnimation(inAnimation);

                // out animation
                Animation outAnimation = adAnimation.getOutAnimation();
                outAnimation.setAnimationListener(new WSAnimationListener()
                {
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // When this runs swicthViews has already reassigned the fields, so
                        // nextAdWebView is the outgoing web view; it is hidden and its page
                        // blanked.
                        nextAdWebView.setVisibility(View.GONE);
                        nextAdWebView.getWSWebView().loadDataWithBaseURL("about:blank", null, "text/html", "utf-8", "https://ads.example");
                        publishAnimatedOut(adDimension.getDefaultAdWidth(),  adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                        publishAdDismissed();
                    }

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        publishAdDismissing();
                        publishAnimatingOut(adDimension.getDefaultAdWidth(),  adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                    }
                });
                adViewSwitcher.setOutAnimation(outAnimation);
            }
            else
            {
                // Without animation the field still points at the old ad's web view, since
                // swicthViews has not run yet, and it is hidden and blanked at once.
                currentAdWebView.setVisibility(View.GONE);
                currentAdWebView.getWSWebView().loadDataWithBaseURL("about:blank", null, "text/html", "utf-8", "https://ads.example");
            }

            // Switch view
            swicthViews();
        }
        else if (adBehaviour.isFirstLoad())
        {
            // On first load only the out animation is installed for a later switch; the in
            // animation is started by doFirstLoadingAnimation.
            if (adBehaviour.isAdAnimationEnabled() && adAnimation != null)
            {
                // out animation
                Animation animation = adAnimation.getOutAnimation();
                animation.setAnimationListener(new WSAnimationListener()
                {
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        publishAnimatedOut(adDimension.getDefaultAdWidth(), adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                        publishAdDismissed();
                    }

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        publishAdDismissing();
                        publishAnimatingOut(adDimension.getDefaultAdWidth(), adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                    }
                });
                adViewSwitcher.setOutAnimation(animation);
            }

        }
    }

    private void calculateAdExpandDirection()
    {
        int[] locations = new int[2];
        // The frame origin is the view's position on screen, so the direction depends on where the
        // space sits when this runs.
        adSpace.getLocationOnScreen(locations);

        model.getFrame().setOrigin(locations[0], locations[1]);

        int deviceHeight = Integer.valueOf(model.getDeviceInfo().getDeviceHeight());
        // A non-positive device height leaves both directions unchanged; with height 1920, top 600
        // is above 960 and expands DOWN, top 1200 expands UP.
        if(deviceHeight > 0)
        {
            if ( deviceHeight / 2 > model.getFrame().getTop())
            {
                model.getAdBehaviour().setExpandDirection(AnimationDirection.DOWN);
                model.getAdBehaviour().setCollapsedDirection(AnimationDirection.UP);
            }
            else
            {
                model.getAdBehaviour().setExpandDirection(AnimationDirection.UP);
                model.getAdBehaviour().setCollapsedDirection(AnimationDirection.DOWN);
            }
            adAnimationController.setExpandDirection(model.getAdBehaviour().getExpandDirection());
        }
    }

    private void changeVisibility(int visibility)
    {
        adSpace.setVisibility(visibility);
    }

    public void clearAdSpaceFocus()
    {
        adSpace.clearFocus();
    }

    private void clearMraidEffects()
    {
        if (wsMraidAdController != null)
        {
            // Only an ad left in a non-default MRAID state gets its parent layout restored to full
            // width, wrap content and zero margins, its resize close button removed and its MRAID
            // state reset.
            if (currentAdWebView.getWSWebView().getMraidState() != WSMraid.STATES.DEFAULT)
            {
                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                parentAdViewSwitcher.setLayoutParams(layoutParams);
                wsMraidAdController.removeResizedViewCloseButton();
                wsMraidAdController.resetMraidAd();
            }
        }
        // The controller is dropped in every case, so initializeMraidAdController must create a
        // new one for each MRAID ad.
        wsMraidAdController = null;
    }

    private void clearWebViewContent()
    {
        if (currentAdWebView.getWSWebView() != null)
        {
            // MRAID support is switched off and a blank page loaded into both web views.
            currentAdWebView.getWSWebView().setMraidCompliancy(false);
            currentAdWebView.getWSWebView().loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", "https://ads.example");
        }
        if (nextAdWebView.getWSWebView() != null)
        {
            nextAdWebView.getWSWebView().setMraidCompliancy(false);
            nextAdWebView.getWSWebView().loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", "https://ads.example");
        }
    }

    private AdWebView createAdWebView(Context adContext)
    {
        AdWebView adWebView = new AdWebView(adSpace, this, adContext, model.getDeviceInfo());
        WSWebView wsWebView = adWebView.getWSWebView();
        // The page's JavaScript reaches JSHandler under the name "ad"; the listeners tie load
        // completion, calendar clicks and modal views back to this controller.
        wsWebView.addJavascriptInterface(new JSHandler(this), "ad");
        wsWebView.setWSWebViewEventListener(getWSWebViewEventListener());
        wsWebView.setModalViewEventListener(getModalViewEventListener());
        return adWebView;
    }

    private void createSplashDialog()
    {
        // The dialog is built around parentAdViewSwitcher, so splash ads show the same view tree
        // inside the dialog.
        splashDialog = new SplashDialogHelper(this, parentAdViewSwitcher).createSplashDialog();
    }

    private AdVideoView createVideoView()
    {
        return new AdVideoView(getAdContext(), model.getDeviceInfo());
    }

    private void doAdStopTask()
    {
        // Runs the same cleanup steps as the first half of cleanUp, then hides the space, which
        // also removes the exposure observers.
        listenerDispatch.resetListeners();

        cleanAdManager();
        model.setCurrentAdInfo(null);
        cleanLocationManager();
        cleanMediaHandler();
        cleanSplashDialog();

        hideAdLayout();
    }

    /**
     * Method to perform Ad animation when AdInfo is received from AdManager.
     */
    private void doFirstLoadingAnimation()
    {
        final AdBehaviour adBehaviour = model.getAdBehaviour();
        // Runs only on first load: with animation the in animation plays on the whole adSpace,
        // without it the presenting and presented events fire back to back.
        if (adBehaviour.isFirstLoad() && adBehaviour.isAdAnimationEnabled() && model.getAdAnimation() != null)
        {
            HashMap<String, Object> animationParams = new HashMap<String, Object>();
            animationParams.put("deltaY", model.getDeviceInfo().getDeviceHeight());

            Animation inAnimation = model.getAdAnimation().getInAnimation();
            inAnimation.setAnimationListener(new WSAnimationListener()
            {
                AdDimensionObject adDimension = model.getAdDimension();
                AdSpaceFrame frame = model.getFrame();

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    publishAnimatedIn(adDimension.getDefaultAdWidth(),  adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                    publishAdPresented();
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                    publishAdPresenting();
                    // Disabling HW acceleration on the WebViews
                    currentAdWebView.setWebViewLayerType(View.LAYER_TYPE_NONE, null);
                    nextAdWebView.setWebViewLayerType(View.LAYER_TYPE_NONE, null);
                    publishAnimatingIn(adDimension.getDefaultAdWidth(),  adDimension.getDefaultAdHeight(), frame.getLeft(), frame.getTop());
                }
            });

            // loadContent hid the switcher while the HTML loaded, so it is shown just before the
            // animation starts.
            adViewSwitcher.setVisibility(View.VISIBLE);
            adSpace.startAnimation(inAnimation);
        }
        else if (adBehaviour.isFirstLoad())
        {
            publishAdPresenting();
            adViewSwitcher.setVisibility(View.VISIBLE);
            currentAdWebView.setWebViewLayerType(View.LAYER_TYPE_NONE, null);
            nextAdWebView.setWebViewLayerType(View.LAYER_TYPE_NONE, null);
            publishAdPresented();
        }

        // Cleared in every case, so later ads load into the next web view and take the switch path
        // in applyAnimations.
        adBehaviour.setFirstLoad(false);
    }
    private void forceCloseSplashDialog()
    {
        if (splashDialog != null && (splashDialog.isContentLoading() || splashDialog.isShowing()))
        {
            // Stops the dialog at once and drops the reference, unlike
            // notifyMediaErrorToSplashDialog which lets its timer close it.
            splashDialog.forceStopSpalshDialog();
            splashDialog = null;
        }
    }

    /**
     * Method to get the type of the Ad being dismissed, falling back to the current Ad type.
     * @return
     */
    private AdInfo.AdType getCurrentDismissingAdType()
    {
        AdInfo.AdType type = model.getAdBehaviour().getCurrentDismissingAdType();
        // Falls back to the current ad's type when no dismissing type was recorded, as for the
        // first ad; this needs current ad info to be set.
        type = (type == null ? model.getCurrentAdInfo().getType(): type);

        return type;
    }

    /**
     * Method to retrieve listeners for event actions performed by WSWebView.
     * @return
     */
    private WSWebViewEventListener getWSWebViewEventListener()
    {
        return new WSWebViewEventListener()
        {
            @Override
            public void onCalendarAdClicked(String rv, String rvc) {
                handleCalendarAd(rv, rvc);
            }

            @Override
            public void onUrlFullyLoaded()
            {
                // Page load completion is what drives the rest of the display sequence in
                // onHtmlLoadComplete.
                onHtmlLoadComplete();
            }
        };
    }

    /**
     * Method to handle AdInfo comming from server.
     */
    private void handleAdInfo()
    {
        // A new AdInfoHandler is built for each ad, reading the controller's model and the device
        // info.
        new AdInfoHandler(this, model.getDeviceInfo()).handle();

    }

    /**
     * Method to hide/gone the AdSpace view.
     */
    private void hideAdLayout()
    {
        // Observers are removed before hiding so a hidden space reports no exposure changes.
        unregisterViewTreeObservers();
        changeVisibility(View.GONE);
    }

    /**
     * Method to initialize ViewTreeObservers for WebViews (for Impression Tracking Purposes).
     */
    private void intializeViewTreeObservers()
    {
        // The observer is taken from adSpace and kept; register and unregister replace it if it
        // has died.
        viewTreeObserver = adSpace.getViewTreeObserver();

        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Layout and scroll changes both report the current web view's exposure relative
                // to adSpace.
                currentAdWebView.getWSWebView().fireExposureChangeEvent(adSpace);
            }
        };

        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged()
            {
                currentAdWebView.getWSWebView().fireExposureChangeEvent(adSpace);
            }
        };
    }
    /**
     * Method to load html content and other Ad info on webView.
     */
    private void loadContent()
    {
        if (model.getAdDimension() != null)
        {
            // Web view sizes are set before the HTML loads.
            resizeAdLayouts(model.getAdDimension());
        }

        // Re-read from the switcher, since a previous switch may have swapped which view is
        // current.
        currentAdWebView = (AdWebView) adViewSwitcher.getCurrentView();
        nextAdWebView = (AdWebView) adViewSwitcher.getNextView();

        if (model.getAdBehaviour().isFirstLoad())
        {
            if (currentAdWebView != null && currentAdWebView.getWSWebView() != null)
            {
                // On first load the switcher stays hidden while the HTML loads into the current
                // web view; doFirstLoadingAnimation shows it again.
                adViewSwitcher.setVisibility(View.GONE);
                currentAdWebView.getWSWebView().loadDataWithBaseURL("https://ads.example", model.getAdHtml(), "text/html", "utf-8", "about:blank");
            }
        }
        else
        {
            if (nextAdWebView != null && nextAdWebView.getWSWebView() != null)
            {
                // Later ads load into the off-screen web view, which applyAnimations swaps in once
                // loading completes.
                nextAdWebView.getWSWebView().loadDataWithBaseURL("https://ads.example", model.getAdHtml(), "text/html", "utf-8", "https://ads.example");
            }
        }
    }

    /**
     * Method to handle onHtmlLoadCompleted event by displaying viewSwitcher and sequencing certain procedures to initiate Ad animation and Mraid events.
     */
    private void onHtmlLoadComplete()
    {
        // Observers are created for each loaded ad and registered before the ad is made visible,
        // so exposure changes from the following layout pass are reported. The previous ad's
        // listeners are removed first.
        unregisterViewTreeObservers();
        intializeViewTreeObservers();
        registerViewTreeObservers();
        // The space becomes visible only after the observers are registered.
        showAdLayout();
        currentAdWebView.getWSWebView().setMraidPlacementType(WSMraid.PLACEMENT_TYPES.INLINE);
        nextAdWebView.getWSWebView().setMraidPlacementType(WSMraid.PLACEMENT_TYPES.INLINE);
        invalidateAdLayouts();
        adSpace.bringToFront();
        // applyAnimations must run before doFirstLoadingAnimation, which clears firstLoad; in the
        // other order the first ad would take the switch path.
        applyAnimations();
        doFirstLoadingAnimation();

        currentAdWebView.updateCloseButtonState();

        playAutoPlayMediaFiles();
        // The run state returns to READY once the ad is displayed.
        model.setAdSpaceRunTaskState(RunTaskState.READY);

        // MRAID positions are sent only when the page has an MRAID object and a controller was
        // created for this ad.
        if (currentAdWebView.getWSWebView().getWSMraid() != null)
        {
            // MRAID position properties
            if (wsMraidAdController != null)
            {
                // Set CurrentPosition
                currentAdWebView.getWSWebView().setMraidCurrentPosition(adSpace);
                // Set DefaultPosition
                currentAdWebView.getWSWebView().setMraidDefaultPosition(adSpace);
            }
        }
    }

    /**
     * Method to pause both the WebViews.
     */
    private void pauseBrowsers()
    {
        // Both web views must exist, which holds only after configureAdSpaceComponents.
        if ((currentAdWebView != null) && (nextAdWebView != null))
        {
            currentAdWebView.pauseWebView();
            nextAdWebView.pauseWebView();
        }
    }

    private void pauseMediaPlayer()
    {
        try
        {
            if (mediaHandler != null)
            {
                // Pauses when buffering or playing; exceptions from the handler are caught and
                // ignored.
                if (mediaHandler.isBuffering() || mediaHandler.isPlaying())
                {
                    mediaHandler.pause(mediaHandler.getMediaSrc());
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Method to provision AdSpace.
     */
    private void provisionAdSpace()
    {
        // The provision manager is shared through sharedInstance, so the listener below may be
        // called by provisioning started elsewhere.
        final ProvisionManager provisionManager = ProvisionManager.sharedInstance(model.getDeviceInfo());
        ProvisionCompletionListener provisionCompletionListener = new ProvisionCompletionListener()
        {
            @Override
            public void onProvisionComplete()
            {
                // The listener removes itself so a later completion does not initialise this
                // controller again.
                provisionManager.removeProvisionCompleteListener(this);
                adUIHandler.post(new InitializationRunner(AdSpaceController.this));
            }
        };

        // Both branches post InitializationRunner to the UI handler, so initialisation always runs
        // after the constructor has returned.
        if (provisionManager.isProvisioned())
        {
            adUIHandler.post(new InitializationRunner( AdSpaceController.this ));
        }
        else
        {
            provisionManager.addProvisionCompleteListener(provisionCompletionListener);
            provisionManager.provision();
        }
    }

    /**
     * Method to register ViewTreeObservers for ScrollChange and GlobalLayout changes.
     */
    private void registerViewTreeObservers()
    {
        // A dead observer is replaced with adSpace's current one; nothing is added before the
        // first ad load creates the listeners.
        if (viewTreeObserver != null && !viewTreeObserver.isAlive())
            viewTreeObserver = adSpace.getViewTreeObserver();

        if (viewTreeObserver != null && viewTreeObserver.isAlive())
        {
            if (onGlobalLayoutListener != null)
                viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
            if (onScrollChangedListener != null)
                viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener);
        }
    }

    /**
     * Forwards location updates to the model, the AdManager and the current WebView.
     */
    private class LocationChangeListener extends WSLocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            // The location goes to the model, the ad manager and the current ad's page.
            model.setCoordinates(location);
            model.getAdManager().setCurrentUserLocation(location);
            getCurrentAdWebView().getWSWebView().notifyUserLocationUpdate(location);
        }
    }

    private void registerWsLocationManagerEvents()
    {
        // Does nothing before configureAdSpaceComponents has built the location manager.
        if (wsLocationManager == null)
        {
            return;
        }
        // A new listener is set while fine location is permitted; otherwise updates are cancelled
        // and the listener removed.
        if (isGPSEnabled())
        {
            wsLocationManager.setLocationListener(new LocationChangeListener());
        }
        else
        {
            wsLocationManager.cancelLocationUpdates();
            wsLocationManager.setLocationListener(null);
        }
    }

    private void resetAdManager()
    {
        if (model.getAdManager() != null)
        {
            // Passes the current SID and stored location; a null location is passed through as is.
            model.getAdManager().reset(model.getSid(), model.getUserCurrentLocation());
        }
    }

    private void resumeBrowsers()
    {
        if ((currentAdWebView != null) && (nextAdWebView != null))
        {
            currentAdWebView.resumeWebView();
            nextAdWebView.resumeWebView();
        }
    }

    private void resumeMediaPlayer()
    {
        try
        {
            if (mediaHandler != null)
            {
                // Resumes any handler that is not playing, including one that was never paused.
                if (!mediaHandler.isPlaying())
                {
                    mediaHandler.resume(mediaHandler.getMediaSrc());
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Method to show the current Ad.
     */
    private void showAd()
    {
        AdInfo adInfo = model.getCurrentAdInfo();
        // Splash ads open a dialog instead of calling loadContent; any other type, or no ad info,
        // goes to loadContent.
        if (adInfo != null && adInfo.getType() == AdInfo.AdType.SPLASH)
        {
            model.getAdBehaviour().setSplashAd(true);
            createSplashDialog();
        }
        else
        {
            loadContent();
        }
    }

    /**
     * Method to show Ad layout.
     */
    private void showAdLayout()
    {
        changeVisibility(View.VISIBLE);
    }

    /**
     * Method to switch between WebViews for Ad transition.
     */
    private void swicthViews()
    {
        adViewSwitcher.showNext();
        // The fields are re-read after showNext so current and next match the switcher's new
        // order.
        currentAdWebView = (AdWebView) adViewSwitcher.getCurrentView();
        nextAdWebView = (AdWebView) adViewSwitcher.getNextView();
    }

    /**
     * Method to unregister/remove the ViewTreeObservers (for impression tracking).
     */
    private void unregisterViewTreeObservers()
    {
        // Same liveness handling as registerViewTreeObservers, so removal works on the observer
        // the listeners were added to.
        if (viewTreeObserver != null && !viewTreeObserver.isAlive())
            viewTreeObserver = adSpace.getViewTreeObserver();

        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            if (onGlobalLayoutListener != null)
                viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
            if (onScrollChangedListener != null)
                viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener);
        }
    }
}
