package co.garvolio.squid.app.article.tweak

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import co.garvolio.squid.R
import co.garvolio.squid.SquidApplication2
import co.garvolio.squid.databinding.ActivityTweakBinding
import co.garvolio.squid.databinding.LayoutPopupLoadingTweakBinding
import co.garvolio.squid.utils.ShareUtils
import co.garvolio.squid.views.RotationGestureDetector
import co.garvolio.squid.views.Vector2D
import dagger.hilt.android.AndroidEntryPoint

/**
 * Draws on the captured article page (BitmapHolder.sharedBitmap) with pencil or marker in the
 * palette's colours, adds texts and stickers that move, turn and scale with the fingers, then
 * uploads the picture (tweak) and shares the returned link.
 */
@AndroidEntryPoint
class TweakActivity : TweakActivityBase() {
    private lateinit var binding: ActivityTweakBinding
    private val viewModel: TweakViewModel by viewModels()
    private var loadingPopup: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTweakBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.tweakDrawingBg.setImageBitmap(BitmapHolder.sharedBitmap)

        // Each colour swatch's own fill is the colour it picks.
        val swatches = listOf(
            binding.tweakPaletteRed, binding.tweakPaletteOrange, binding.tweakPaletteYellow,
            binding.tweakPaletteGreen, binding.tweakPaletteCyan, binding.tweakPaletteBlue,
            binding.tweakPalettePurple
        )
        swatches.forEach { swatch ->
            swatch.setOnClickListener {
                swatches.forEach { it.scaleX = 1f; it.scaleY = 1f }
                swatch.scaleX = 1.25f
                swatch.scaleY = 1.25f
                binding.tweakDrawingView.color = (swatch.drawable as ColorDrawable).color
            }
        }
        swatches[0].performClick()

        binding.palettePencil.setOnClickListener { selectTool(it, 4f, 255) }
        binding.paletteMarker.setOnClickListener { selectTool(it, 16f, 128) }
        binding.paletteSticker.setOnClickListener { selectTool(it, 0f, 0) }
        binding.paletteText.setOnClickListener {
            selectTool(it, 0f, 0)
            askText()
        }
        binding.paletteDelete.setOnClickListener {
            binding.tweakDrawingView.clear()
            binding.tweakFlStickers.removeAllViews()
        }
        binding.palettePencil.performClick()
        binding.tweakRvStickersList.adapter = StickerAdapter(this) { sticker ->
            addMovable(ImageView(this).apply { setImageResource(sticker) }, dp(120f).toInt())
        }

        binding.toolbarBtShare.setOnClickListener { share() }
        viewModel.state.observe(this) { state ->
            // Only an upload started here and still waiting ends in a share.
            if (state.shareClicked && loadingPopup?.isShowing == true) {
                loadingPopup?.dismiss()
                if (state.link != null) {
                    ShareUtils.shareWithSubject(this, SquidApplication2.instance.currentNews?.title, state.link)
                } else {
                    Toast.makeText(this, R.string.error_message_text, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Shows the chosen tool as selected. Pencil and marker draw with the given width (dp) and
     * opacity; the sticker tool shows the sticker list in place of the colours.
     */
    private fun selectTool(tool: View, widthDp: Float, alpha: Int) {
        listOf(
            binding.palettePencil to binding.palettePencilSelected,
            binding.paletteMarker to binding.paletteMarkerSelected,
            binding.paletteText to binding.paletteTextSelected,
            binding.paletteSticker to binding.paletteStickerSelected
        ).forEach { (plain, selected) ->
            plain.isVisible = plain != tool
            selected.isVisible = plain == tool
        }
        binding.tweakDrawingView.drawingEnabled = widthDp > 0
        binding.tweakDrawingView.strokeWidthPx = dp(widthDp)
        binding.tweakDrawingView.strokeAlpha = alpha
        binding.tweakRvStickersList.isVisible = tool == binding.paletteSticker
        binding.tweakLlColorPalette.isVisible = tool != binding.paletteSticker
    }

    private fun askText() {
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (input.text.isNotBlank()) {
                    addMovable(TextView(this).apply {
                        text = input.text
                        setTextColor(binding.tweakDrawingView.color)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
                    }, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun addMovable(view: View, size: Int) {
        view.setOnTouchListener(MoveRotateScale())
        binding.tweakFlStickers.addView(view, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
    }

    /**
     * Uploads what is on screen (page, drawing, texts and stickers) while the loading popup shows it.
     */
    private fun share() {
        val content = binding.tweakFlFullContent
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // the upload is a JPEG, which has no transparency: what the page leaves uncovered gets the
        // window's background, as on screen
        window.decorView.background?.draw(canvas)
        content.draw(canvas)
        val popup = LayoutPopupLoadingTweakBinding.inflate(layoutInflater)
        popup.ivLoading.setImageBitmap(bitmap)
        loadingPopup = PopupWindow(popup.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        loadingPopup?.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        viewModel.shareBitmap(intent.getStringExtra("extra_key_news_id").orEmpty(), bitmap, filesDir)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        loadingPopup?.dismiss()
        super.onDestroy()
    }

    private fun dp(value: Float) = value * resources.displayMetrics.density

    /**
     * One finger moves the view; two fingers turn and scale it. Touches are taken in the parent's
     * coordinates, so the view's own turn and scale don't feed back into the gesture.
     */
    private class MoveRotateScale : RotationGestureDetector.SimpleOnRotationListener(), View.OnTouchListener {
        private val detector = RotationGestureDetector(this)
        private var lastX = 0f
        private var lastY = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val e = MotionEvent.obtain(event)
            e.transform(view.matrix)
            e.offsetLocation(view.left.toFloat(), view.top.toFloat())
            detector.onTouchEvent(view, e)
            if (e.actionMasked == MotionEvent.ACTION_MOVE && e.pointerCount == 1 && !detector.isInProgress) {
                view.translationX += e.x - lastX
                view.translationY += e.y - lastY
            }
            // After a finger lifts, the one that stays goes on moving the view.
            val stays = if (e.actionMasked == MotionEvent.ACTION_POINTER_UP && e.actionIndex == 0) 1 else 0
            lastX = e.getX(stays)
            lastY = e.getY(stays)
            e.recycle()
            return true
        }

        override fun onRotate(view: View, detector: RotationGestureDetector): Boolean {
            view.rotation += Vector2D.angleBetween(
                Vector2D(detector.prevDeltaX, detector.prevDeltaY),
                Vector2D(detector.currDeltaX, detector.currDeltaY)
            )
            view.scaleX *= detector.spanRatio
            view.scaleY = view.scaleX
            return true
        }
    }
}
