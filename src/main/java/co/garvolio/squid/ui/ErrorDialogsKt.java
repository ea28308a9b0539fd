/*
 * Renders two Material alert dialogs inside the app's theme. One is a general error dialog with a
 * title, a message and a dismiss callback; the other is a network error dialog with only a dismiss
 * callback. Each public entry point compares its arguments with the previous composition to decide
 * whether it can skip. It then fills in defaults for omitted arguments and wraps a content object
 * in SquidTheme. The content objects build the AlertDialog and pass the same dismiss callback both
 * as the dialog's dismiss request and as the confirm button's click handler, and each entry point
 * registers a restart lambda that re-runs it with its resolved arguments.
 */
package co.garvolio.squid.ui;

import androidx.compose.material.AndroidAlertDialog_androidKt;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.tooling.preview.Preview;

import co.garvolio.squid.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

/**
 * All members are static; the nested content classes are the bodies that the two public dialogs
 * hand to SquidTheme and to AlertDialog, each carrying the values it needs as final fields.
 */
public final class ErrorDialogsKt {

/**
 * Shows a themed error alert. The int i carries per-argument change flags from the caller, and i2
 * is a bitmask of omitted arguments: 1 for the title, 2 for the message, 4 for onDismiss. Example:
 * i2 = 6 keeps the given title but uses the default message and the no-op dismiss.
 */
@Preview
@Composable
@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
public static final void ErrorDialog(@Nullable String errorTitleText,
        @Nullable String errorMessage,
        @Nullable Function0<Unit> onDismiss,
        @Nullable Composer composer,
        int i,
        int i2) {
    // Working copies: the default block below may overwrite them, and their final values are what
    // the restart lambda re-sends.
    String errorTitleText2 = errorTitleText;
    String errorMessage2 = errorMessage;
    Function0<Unit> onDismiss2 = onDismiss;
    int i3;
    // Everything up to endRestartGroup runs inside this group, so every path through the body must
    // reach that call to keep the composer's groups balanced.
    Composer startRestartGroup = composer.startRestartGroup(1935186352);
    // Work out which parameters changed since the last composition.
    if ((i2 & 1) != 0) {
        // An omitted title gets both bits 2 and 4 without a comparison, because the default
        // replaces it anyway.
        i3 = i | 6;
    } else if ((i & 6) == 0) {
        i3 = (startRestartGroup.changed(errorTitleText2) ? 4 : 2) | i;
    } else {
        i3 = i;
    }
    // The message uses the 16/32 slot the same way; when it is omitted it is recorded as 16
    // (same), since the caller's value is ignored.
    if ((i & 48) == 0) {
        i3 |= ((i2 & 2) == 0 && startRestartGroup.changed(errorMessage2)) ? 32 : 16;
    }
    // The dismiss slot is 128/256; omitted sets both (384 = 128 + 256), and otherwise
    // changedInstance compares the lambda by identity, so a new lambda object on each call counts
    // as a change.
    if ((i2 & 4) != 0) {
        i3 |= 384;
    } else if ((i & 384) == 0) {
        i3 |= startRestartGroup.changedInstance(onDismiss2) ? 256 : 128;
    }
    // 147 = 1 + 2 + 16 + 128 and 146 = 2 + 16 + 128, so skipping needs bit 1 clear and each
    // argument flagged as unchanged or omitted. Example: a new title yields 4 instead of 2, i3 &
    // 147 becomes 144, and the dialog is recomposed.
    if ((i3 & 147) == 146 && startRestartGroup.getSkipping()) {
        startRestartGroup.skipToGroupEnd();
    } else {
        // Default values are computed only between startDefaults and endDefaults, which lets the
        // composer skip that block as one unit.
        startRestartGroup.startDefaults();
        // With bit 1 set, as the restart path sets it, and valid defaults, the passed arguments
        // already hold the resolved defaults, so the block is skipped instead of recomputed.
        if ((i & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
            startRestartGroup.skipToGroupEnd();
            if ((i2 & 2) != 0) {
                // -113 is ~112, clearing bits 16, 32 and 64 so the message slot no longer claims a
                // verdict about a value the caller did not supply.
                i3 &= -113;
            }
        } else {
            if ((i2 & 1) != 0) {
                // The title default is a fixed string, while the message default below is read
                // from resources and so follows the current configuration.
                errorTitleText2 = "Error";
            }
            if ((i2 & 2) != 0) {
                errorMessage2 = StringResources_androidKt.stringResource(R.string.error_message_text, startRestartGroup, 6);
                i3 &= -113;
            }
            if ((i2 & 4) != 0) {
                // The no-op dismiss lambda is created once and kept in the slot table, so the same
                // instance is handed down on every recomposition and children comparing it see no
                // change.
                startRestartGroup.startReplaceGroup(2017146161);
                Object objRememberedValue = startRestartGroup.rememberedValue();
                if (objRememberedValue == Composer.Companion.getEmpty()) {
                    objRememberedValue = (Function0) new Function0() {
                        @Override
                        public final Object invoke() {
                            return ErrorDialogsKt.defaultErrorDialogDismiss();
                        }
                    };
                    startRestartGroup.updateRememberedValue(objRememberedValue);
                }
                onDismiss2 = (Function0) objRememberedValue;
                startRestartGroup.endReplaceGroup();
            }
        }
        startRestartGroup.endDefaults();
        // Trace start and end are guarded by the same check, so they stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1935186352, i3, -1, "co.garvolio.squid.ui.ErrorDialog (ErrorDialogs.kt:62)");
        }
        // The dialog body is a remembered composable lambda under its own key, holding the
        // resolved title, message and dismiss values, and is composed inside SquidTheme.
        ThemeKt.SquidTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-789518612, true, new ErrorDialogContent(onDismiss2, errorTitleText2, errorMessage2), startRestartGroup, 54), startRestartGroup, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
    // Anonymous classes can capture only effectively final locals, hence these copies of the
    // resolved values.
    final String errorTitleText3 = errorTitleText2;
    final String errorMessage3 = errorMessage2;
    final Function0<Unit> onDismiss3 = onDismiss2;
    // endRestartGroup can return null, and then no restart lambda is registered.
    ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
    if (endRestartGroup != null) {
        endRestartGroup.updateScope(new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                // The restart re-sends the resolved values with the original i2, so the omitted
                // bits stay set while bit 1, added in restartErrorDialog, makes the default block
                // be skipped.
                return ErrorDialogsKt.restartErrorDialog(errorTitleText3, errorMessage3, onDismiss3, i, i2, (Composer) obj, ((Integer) obj2).intValue());
            }
        });
    }
}

/**
 * Default dismiss action; it does nothing and returns Unit, so without a caller callback both the
 * confirm button and a dismiss request have no effect.
 */
private static final Unit defaultErrorDialogDismiss() {
    return Unit.INSTANCE;
}

/**
 * Sets bit 1 on the caller's flags before re-entering ErrorDialog with the given composer; i2 is
 * passed through unchanged.
 */
private static final Unit restartErrorDialog(String str, String str2, Function0 function0, int i, int i2, Composer composer, int i3) {
    ErrorDialog(str, str2, function0, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
    return Unit.INSTANCE;
}

/**
 * Shows a themed network error alert whose only optional argument is the dismiss callback; bit 1
 * of i2 marks it omitted and i carries the caller's change flags.
 */
@Preview
@Composable
@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
public static final void NetworkErrorDialog(@Nullable Function0<Unit> function0, @Nullable Composer composer, int i, int i2) {
    Function0<Unit> function02 = function0;
    int dirty;
    Composer startRestartGroup = composer.startRestartGroup(1616324546);
    // Nonzero when the dismiss callback was omitted.
    int i3 = i2 & 1;
    if (i3 != 0) {
        dirty = i | 6;
    } else if ((i & 6) == 0) {
        // changedInstance compares by identity: 4 for a different lambda, 2 for the same one.
        dirty = (startRestartGroup.changedInstance(function02) ? 4 : 2) | i;
    } else {
        dirty = i;
    }
    // Recomposes unless dirty & 3 is exactly 2, meaning bit 1 clear and the callback unchanged or
    // omitted. Example: dirty = 6 gives 2 and may skip if the composer is skipping; dirty = 4
    // gives 0 and recomposes.
    if ((dirty & 3) != 2 || !startRestartGroup.getSkipping()) {
        // With no startDefaults block here, an omitted callback is swapped for the remembered
        // no-op on every run, restarts included; the remembered instance keeps that value stable.
        if (i3 != 0) {
            startRestartGroup.startReplaceGroup(-428590811);
            Object objRememberedValue = startRestartGroup.rememberedValue();
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = (Function0) new Function0() {
                    @Override
                    public final Object invoke() {
                        return ErrorDialogsKt.defaultNetworkErrorDialogDismiss();
                    }
                };
                startRestartGroup.updateRememberedValue(objRememberedValue);
            }
            function02 = (Function0) objRememberedValue;
            startRestartGroup.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1616324546, dirty, -1, "co.garvolio.squid.ui.NetworkErrorDialog (ErrorDialogs.kt:15)");
        }
        // The body holds the resolved dismiss callback and is composed inside SquidTheme.
        ThemeKt.SquidTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-1940322810, true, new NetworkErrorDialogContent(function02), startRestartGroup, 54), startRestartGroup, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    } else {
        startRestartGroup.skipToGroupEnd();
    }
    ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
    if (endRestartGroup != null) {
        final Function0<Unit> function03 = function02;
        endRestartGroup.updateScope(new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                // Re-sends the resolved callback with the original i2, so an omitted callback is
                // again replaced by the same remembered instance.
                return ErrorDialogsKt.restartNetworkErrorDialog(function03, i, i2, (Composer) obj, ((Integer) obj2).intValue());
            }
        });
    }
}

/**
 * Default dismiss action for the network dialog; it does nothing.
 */
private static final Unit defaultNetworkErrorDialogDismiss() {
    return Unit.INSTANCE;
}

/**
 * Sets bit 1 on the caller's flags and re-enters NetworkErrorDialog with the given composer.
 */
private static final Unit restartNetworkErrorDialog(Function0 function0, int i, int i2, Composer composer, int i3) {
    NetworkErrorDialog(function0, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
    return Unit.INSTANCE;
}

/** Themed alert dialog shown by {@link #ErrorDialog}. */
private static final class ErrorDialogContent implements Function2 {
    /**
     * Used both as the dialog's dismiss request and as the confirm button's click handler.
     */
    private final Function0<Unit> onDismiss;
    private final String title;
    /**
     * May be null; ErrorDialogText then shows the resource message instead.
     */
    private final String text;

    ErrorDialogContent(Function0<Unit> onDismiss, String title, String text) {
        this.onDismiss = onDismiss;
        this.title = title;
        this.text = text;
    }

    /**
     * Generic entry point the runtime calls; it unpacks the composer and flag int and delegates to
     * the typed invoke.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skips only when bit 1 is clear and bit 2 is set in changed, and the composer allows
        // skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-789518612, changed, -1, "co.garvolio.squid.ui.ErrorDialog.<anonymous> (ErrorDialogs.kt:64)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        // The dialog background uses the theme's primary colour and its content uses onPrimary;
        // both are read on each run, so a theme change takes effect.
        long primary = theme.getColorScheme(composer, stable).getPrimary_0d7_KjU();
        long onPrimary = theme.getColorScheme(composer, stable).getOnPrimary_0d7_KjU();
        composer.startReplaceGroup(1585283673);
        // The wrapper is rebuilt only when onDismiss is not equal to the stored one or nothing is
        // stored yet, so AlertDialog otherwise receives the same lambda.
        boolean dismissChanged = composer.changed(onDismiss);
        Object rememberedDismiss = composer.rememberedValue();
        if (dismissChanged || rememberedDismiss == Composer.Companion.getEmpty()) {
            final Function0<Unit> dismiss = onDismiss;
            rememberedDismiss = (Function0<Unit>) () -> {
                dismiss.invoke();
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(rememberedDismiss);
        }
        Function0 dismissRequest = (Function0) rememberedDismiss;
        composer.endReplaceGroup();
        // Arguments in order: dismiss request, confirm button, modifier, dismiss button, title,
        // text, shape, background, content colour, properties. The last mask 588 = 4 + 8 + 64 +
        // 512 marks the null positions 2, 3, 6 and 9 for library defaults, so there is no dismiss
        // button.
        AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(dismissRequest,
                (Function2) ComposableLambdaKt.rememberComposableLambda(1237138740, true, new ErrorDialogConfirmButton(onDismiss), composer, 54),
                null, null,
                (Function2) ComposableLambdaKt.rememberComposableLambda(-870648777, true, new ErrorDialogTitle(title), composer, 54),
                (Function2) ComposableLambdaKt.rememberComposableLambda(-1573244616, true, new ErrorDialogText(text), composer, 54),
                null, primary, onPrimary, null, composer, 221232, 588);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

private static final class ErrorDialogConfirmButton implements Function2 {
    /**
     * Called when the confirm button is clicked.
     */
    private final Function0<Unit> onDismiss;

    ErrorDialogConfirmButton(Function0<Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1237138740, changed, -1, "co.garvolio.squid.ui.ErrorDialog.<anonymous>.<anonymous> (ErrorDialogs.kt:91)");
        }
        composer.startReplaceGroup(-1888225476);
        boolean dismissChanged = composer.changed(onDismiss);
        Object rememberedClick = composer.rememberedValue();
        // The click wrapper is rebuilt only when onDismiss changed or none is stored.
        if (dismissChanged || rememberedClick == Composer.Companion.getEmpty()) {
            final Function0<Unit> dismiss = onDismiss;
            rememberedClick = (Function0<Unit>) () -> {
                dismiss.invoke();
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(rememberedClick);
        }
        Function0 onClick = (Function0) rememberedClick;
        composer.endReplaceGroup();
        ButtonDefaults defaults = ButtonDefaults.INSTANCE;
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        // Only onClick, colours and content are given; mask 494 = 2 + 4 + 8 + 32 + 64 + 128 + 256
        // marks every other position for its library default. Container and content use secondary
        // and onSecondary, with both disabled colours left to defaults (mask 12 = 4 + 8). The
        // label comes from a shared lambda.
        ButtonKt.Button(onClick, null, false, null,
                defaults.buttonColors_ro_MJ88(theme.getColorScheme(composer, stable).getSecondary_0d7_KjU(),
                        theme.getColorScheme(composer, stable).getOnSecondary_0d7_KjU(), 0L, 0L, composer,
                        ButtonDefaults.$stable << 12, 12),
                null, null, null, null,
                ComposableSingletons$ErrorDialogsKt.INSTANCE.getLambda_4$app_squidRelease(), composer, 805306368, 494);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

private static final class ErrorDialogTitle implements Function2 {
    /**
     * Title text for the error dialog.
     */
    private final String title;

    ErrorDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-870648777, changed, -1, "co.garvolio.squid.ui.ErrorDialog.<anonymous>.<anonymous> (ErrorDialogs.kt:69)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        // Drawn in onPrimary over the primary background set by ErrorDialogContent, using the
        // labelLarge style.
        TextKt.Text__4IGK_g(title, null, theme.getColorScheme(composer, stable).getOnPrimary_0d7_KjU(), 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.getTypography(composer, stable).getLabelLarge(),
                composer, 0, 0, 65530);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

private static final class ErrorDialogText implements Function2 {
    /**
     * Null when the caller passed null explicitly; an omitted message is already replaced in
     * ErrorDialog.
     */
    private final String text;

    ErrorDialogText(String text) {
        this.text = text;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1573244616, changed, -1, "co.garvolio.squid.ui.ErrorDialog.<anonymous>.<anonymous> (ErrorDialogs.kt:76)");
        }
        // The two branches use different replace-group keys, so switching between a given and a
        // null message replaces the group's content instead of reusing slots laid out for the
        // other branch.
        if (text != null) {
            composer.startReplaceGroup(1593944170);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            // The message is drawn in onPrimary with the labelMedium style.
            TextKt.Text__4IGK_g(text, null, theme.getColorScheme(composer, stable).getOnPrimary_0d7_KjU(), 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    theme.getTypography(composer, stable).getLabelMedium(), composer, 0, 0, 65530);
            composer.endReplaceGroup();
        } else {
            // No message given: fall back to the generic error text.
            composer.startReplaceGroup(1594184606);
            // This is the same resource as ErrorDialog's default, so an explicit null and an
            // omitted message look alike.
            String fallback = StringResources_androidKt.stringResource(R.string.error_message_text, composer, 6);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            TextKt.Text__4IGK_g(fallback, null, theme.getColorScheme(composer, stable).getOnPrimary_0d7_KjU(), 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    theme.getTypography(composer, stable).getLabelMedium(), composer, 0, 0, 65530);
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

/** Themed alert dialog shown by {@link #NetworkErrorDialog}. */
private static final class NetworkErrorDialogContent implements Function2 {
    /**
     * Shared by the dismiss request and the confirm button.
     */
    private final Function0<Unit> onDismiss;

    NetworkErrorDialogContent(Function0<Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1940322810, changed, -1, "co.garvolio.squid.ui.NetworkErrorDialog.<anonymous> (ErrorDialogs.kt:17)");
        }
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        // Same colour scheme as ErrorDialogContent: primary background, onPrimary content.
        long primary = theme.getColorScheme(composer, stable).getPrimary_0d7_KjU();
        long onPrimary = theme.getColorScheme(composer, stable).getOnPrimary_0d7_KjU();
        composer.startReplaceGroup(-1140430803);
        // The wrapper is rebuilt only when onDismiss changed or nothing is stored.
        boolean dismissChanged = composer.changed(onDismiss);
        Object rememberedDismiss = composer.rememberedValue();
        if (dismissChanged || rememberedDismiss == Composer.Companion.getEmpty()) {
            final Function0<Unit> dismiss = onDismiss;
            rememberedDismiss = (Function0<Unit>) () -> {
                dismiss.invoke();
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(rememberedDismiss);
        }
        Function0 dismissRequest = (Function0) rememberedDismiss;
        composer.endReplaceGroup();
        // The confirm button is passed through rememberComposableLambda under its own key,
        // together with the current callback.
        ComposableLambda confirmButton = ComposableLambdaKt.rememberComposableLambda(-2110672706, true,
                new NetworkErrorDialogConfirmButton(onDismiss), composer, 54);
        ComposableSingletons$ErrorDialogsKt singletons = ComposableSingletons$ErrorDialogsKt.INSTANCE;
        // Title and text come from shared lambdas with no per-call data; the null positions and
        // mask 588 give the same defaults as ErrorDialogContent, so there is no dismiss button.
        AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(dismissRequest, (Function2) confirmButton, null, null,
                singletons.getLambda_2$app_squidRelease(), singletons.getLambda_3$app_squidRelease(), null,
                primary, onPrimary, null, composer, 221232, 588);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

private static final class NetworkErrorDialogConfirmButton implements Function2 {
    /**
     * Called when the confirm button is clicked.
     */
    private final Function0<Unit> onDismiss;

    NetworkErrorDialogConfirmButton(Function0<Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2110672706, changed, -1, "co.garvolio.squid.ui.NetworkErrorDialog.<anonymous>.<anonymous> (ErrorDialogs.kt:36)");
        }
        composer.startReplaceGroup(160012592);
        boolean dismissChanged = composer.changed(onDismiss);
        Object rememberedClick = composer.rememberedValue();
        // The click wrapper is rebuilt only when onDismiss changed or none is stored.
        if (dismissChanged || rememberedClick == Composer.Companion.getEmpty()) {
            final Function0<Unit> dismiss = onDismiss;
            rememberedClick = (Function0<Unit>) () -> {
                dismiss.invoke();
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(rememberedClick);
        }
        Function0 onClick = (Function0) rememberedClick;
        composer.endReplaceGroup();
        ButtonDefaults defaults = ButtonDefaults.INSTANCE;
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int stable = MaterialTheme.$stable;
        // Styled like the error dialog's confirm button, with secondary and onSecondary and the
        // same masks, but its label comes from a different shared lambda.
        ButtonKt.Button(onClick, null, false, null,
                defaults.buttonColors_ro_MJ88(theme.getColorScheme(composer, stable).getSecondary_0d7_KjU(),
                        theme.getColorScheme(composer, stable).getOnSecondary_0d7_KjU(), 0L, 0L, composer,
                        ButtonDefaults.$stable << 12, 12),
                null, null, null, null,
                ComposableSingletons$ErrorDialogsKt.INSTANCE.getLambda_1$app_squidRelease(), composer, 805306368, 494);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
}
