// Stand-in for androidx.compose.ui:ui-viewbinding (not served by the registry): shows a view binding's root in
// Compose through AndroidView, and runs update on the binding at each composition.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    AndroidView(
        factory = { context -> factory(LayoutInflater.from(context), FrameLayout(context), false).let { it.root.apply { tag = it } } },
        modifier = modifier,
        update = { @Suppress("UNCHECKED_CAST") (it.tag as T).update() },
    )
}
