/*
 * Builds a Compose screen where the user picks one of three feed layouts, each shown as a preview
 * image, a label and a radio button, and then confirms with a bottom button. The choice lives in
 * two remembered states: the label text decides which option looks selected, and a FeedStyle state
 * holds the value that is reported. Tapping an option's column or its radio button updates both
 * states through the private click handlers. On confirm, an unchanged style just navigates up,
 * while a changed one goes to onFeedStyleChanged and MainActivityKt is started in a cleared task.
 * The label and drawable lists are indexed by FeedStyle ordinal, so their order must match the
 * enum's declaration order.
 */
package co.garvolio.squid.app.main.menu

import android.content.Context
import android.content.Intent

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import co.garvolio.squid.R
import co.garvolio.squid.app.main.MainActivityKt
import co.garvolio.squid.models.FeedStyle
import co.garvolio.squid.ui.BottomButton

/**
 * Draws one option: a preview image centered above a label whose minimum height is fixed.
 */
@Composable
fun FeedStyleItem(
    @DrawableRes imageDrawable: Int,
    contentDescription: String,
    styleText: String
){
    // Each option takes a third of the screen width so three fit in one row; on a 360 dp screen
    // that is 120 dp each.
    val width = (LocalConfiguration.current.screenWidthDp/3).dp

    Column(
        modifier = Modifier
            .width(width)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Image(
            painter = painterResource(id = imageDrawable),
            contentDescription = contentDescription,
            Modifier
                .align(CenterHorizontally)
                .padding(bottom = 8.dp)

        )

        // The 32 dp minimum height keeps room for the label even when its text is short.
        Text(
            text = styleText,
            modifier = Modifier
                .align(CenterHorizontally)
                .heightIn(min = 32.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium

        )

    }

}

/**
 * feedStyle is the saved style. It seeds the initial selection and is the baseline that the OK
 * button compares against.
 */
@Composable
fun FeedStyleView(
    navController: NavController,
    feedStyle: FeedStyle,
    onFeedStyleChanged: (feedStyle: FeedStyle) -> Unit,
){

    val context = LocalContext.current
    // A list position here is also a FeedStyle ordinal: label i pairs with drawable i and with
    // FeedStyle.values()[i].
    val feedStyleStrings = listOf(
        stringResource(id = R.string.default_style),
        stringResource(id = R.string.compact_style),
        stringResource(id = R.string.text_under_style),
    )

    val feedStyleDrawables = listOf(
        R.drawable.feed_style_default,
        R.drawable.feed_style_compact,
        R.drawable.feed_style_under,
    )

    // remember has no key, so the selection is seeded only on first composition; a feedStyle of
    // ordinal 1 starts with the second label selected, and later changes to the parameter don't
    // reset it.
    val (selectedText, setSelectedText) = remember { mutableStateOf(feedStyleStrings[feedStyle.ordinal]) }
    // Kept apart from the label state because onOkClicked reads the chosen style from here.
    val selectedStyleState = remember { mutableStateOf(feedStyle) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(CenterHorizontally)
                .padding(top = 64.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){

            feedStyleStrings.forEachIndexed{index, stringItem ->

                val selected = stringItem == selectedText

                // The whole column is selectable, so a tap on the image or the label picks the
                // option, not only a tap on the radio button.
                Column(
                    modifier = Modifier
                        .selectable(
                            selected = selected,
                            onClick = { selectStyleItem(setSelectedText, stringItem, index, selectedStyleState) }
                        )
                        .align(alignment = CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    FeedStyleItem(
                        imageDrawable = feedStyleDrawables[index],
                        contentDescription = stringItem,
                        styleText = stringItem
                    )

                    // The radio button has its own click handler, which does the same state
                    // updates as the column.
                    RadioButton(
                        selected = selected,
                        onClick = { selectStyleRadio(setSelectedText, stringItem, index, selectedStyleState) },
                        modifier = Modifier.align(CenterHorizontally),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = MaterialTheme.colorScheme.onSurface,
                            unselectedColor = MaterialTheme.colorScheme.primaryContainer
                        )
                    )

                }

            }

        }

        // The weighted spacer takes the free height, which pushes the OK button to the bottom of
        // the screen.
        Spacer(modifier = Modifier.weight(weight = 1f))

        BottomButton(
            Modifier
                .fillMaxWidth()
                .align(Alignment.End),
            onClick = { onOkClicked(feedStyle, onFeedStyleChanged, context, navController, selectedStyleState) },
            text = stringResource(id = R.string.ok)
        )

    }

}

//====================================Handle clicks=============================================
private fun selectStyleItem(
    setSelectedText: (String) -> Unit,
    stringItem: String,
    index: Int,
    selectedStyleState: MutableState<FeedStyle>
){

    // Both states are set together so the highlighted label and the reported style always refer to
    // the same index.
    setSelectedText(stringItem)
    setSelectedStyle(selectedStyleState, FeedStyle.values()[index])

}
private fun selectStyleRadio(
    setSelectedText: (String) -> Unit,
    stringItem: String,
    index: Int,
    selectedStyleState: MutableState<FeedStyle>
){

    setSelectedText(stringItem)
    setSelectedStyle(selectedStyleState, FeedStyle.values()[index])
}
private fun onOkClicked(
    feedStyle: FeedStyle,
    onFeedStyleChanged: (feedStyle: FeedStyle) -> Unit,
    context: Context,
    navController: NavController,
    selectedStyleState: MutableState<FeedStyle>
){
    // Compares the saved style with the current selection to choose between relaunching and simply
    // going back.
    if(feedStyle != getSelectedStyle(selectedStyleState)){

        // The new style goes to the callback before the activity restart.
        onFeedStyleChanged(getSelectedStyle(selectedStyleState))
        // FLAG_ACTIVITY_CLEAR_TASK combined with FLAG_ACTIVITY_NEW_TASK finishes every activity in
        // the task and starts MainActivityKt as its new root.
        context.startActivity(
            Intent(context, MainActivityKt::class.java)
                //Clear Task.... New Task
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )

    }else{
        // With no change, the screen is popped off the back stack and nothing is relaunched.
        navController.navigateUp()
    }

}
//===========================================Getters and setters===========================================
private fun getSelectedStyle(
    selectedStyleState: MutableState<FeedStyle>
): FeedStyle{
    return selectedStyleState.value
}
private fun setSelectedStyle(
    selectedStyleState: MutableState<FeedStyle>,
    feedStyle: FeedStyle
){
    selectedStyleState.value = feedStyle
}
