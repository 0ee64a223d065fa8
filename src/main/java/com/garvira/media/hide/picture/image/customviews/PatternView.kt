/*
 * Implements a 3x3 pattern lock that either records a new pattern in two passes or checks a drawn
 * pattern against the stored one. It inflates a layout of tagged dot images and collects the dots
 * the finger crosses into an ordered list. It draws a line through their centres, and when the
 * finger lifts it encodes the list as a string. The mode and the prompt are fixed by init, which
 * runs from the constructor before any touch arrives. The stored pattern lives in TinyDB under
 * "correctpattern", and outcomes go to the listener set through setOnAuthenticationListner.
 */
package com.garvira.media.hide.picture.image.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garvira.media.hide.picture.image.R

import app.dialog.PatternAnimatorListener

import app.storage.prefs.tiny.db.TinyDB

class PatternView(context: Context, set: AttributeSet?) : FrameLayout(context, set) {
    /**
     * Read only by init and setupLayout, which both run from the constructor. When it is true
     * there, the view starts in create mode and shows the change-pattern prompt even if a pattern
     * is already stored.
     */
    @JvmField
    var changePattern = false
    lateinit var tinyDB: TinyDB
    private var invisiblePattern: Boolean = false
    /**
     * The vibrator service is cast without a null check.
     */
    var vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private lateinit var pathPaint: Paint
    private lateinit var paint: Paint
    /**
     * Overwritten with the raw event coordinates on every touch event.
     */
    private var touchPoint = TouchPoint()
    /**
     * Holds the keys of the current stroke in the order they were touched. onDraw joins their
     * centres with a line, and getPattern encodes them in this same order.
     */
    var patternList: ArrayList<ImageView> = ArrayList<ImageView>()
    /**
     * Holds every direct ImageView child of the inflated layout whose tag contains "key". The list
     * is sorted by tag text.
     */
    var keyViews: ArrayList<ImageView> = ArrayList<ImageView>()
    private var patternValue: TextView? = null
    lateinit var layout: ConstraintLayout
    /**
     * Holds the encoded first drawing during creation, so the second drawing can be compared with
     * it.
     */
    private var patternString = ""
    private var isCreating = false
    private var stage = 0 //0 => createPatter , 1 => ConfirmPatter

    init {
        init()
    }

    fun init() {
        // FrameLayout skips onDraw by default. Without this line the connecting line would never
        // be drawn.
        setWillNotDraw(false)
        tinyDB = TinyDB(context)
        tinyDB.getBoolean("isVibrationOn", true)
        // When this is true, onDraw draws nothing, but the touched dots still switch to the
        // selected image.
        invisiblePattern = tinyDB.getBoolean("invisiblepattern", false)

        // The stroke paint for the connecting line. The corner path effect rounds the joints where
        // the line bends between dots.
        pathPaint = Paint()
        pathPaint.color = Color.WHITE
        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeWidth = 5f
        pathPaint.isDither = true
        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeJoin = Paint.Join.ROUND
        pathPaint.strokeCap = Paint.Cap.ROUND
        pathPaint.pathEffect = CornerPathEffect(10F)
        pathPaint.isAntiAlias = true

        paint = Paint()
        paint.color = Color.RED
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#ffffff")
        paint.isAntiAlias = true

        // A stored pattern without a change request leaves isCreating false, so a lift verifies
        // the drawing. Any other case starts creation at stage 0 with an empty first drawing.
        if (tinyDB.getString("correctpattern").isNotEmpty() && !changePattern) {
            setupLayout()
        } else {
            isCreating = true
            stage = 0
            patternString = ""
            setupLayout()
        }
    }

    private fun setupLayout() {
        // The layout is inflated with no parent and then given MATCH_PARENT params, so it fills
        // this view once added.
        layout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.pattern_view_3x3, null) as ConstraintLayout
        layout.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        addView(layout)
        patternValue = layout.findViewById(R.id.textView_patternvalue)

        // Only the layout's direct children are scanned, so keys nested inside other groups are
        // not found.
        for (i in 0 until layout.childCount) {
            val v: View = layout[i]
            if (v.tag != null) {
                val vtag = v.tag.toString()
                if (vtag.contains("key"))
                    keyViews.add(v as ImageView)
            }
        }

        // Keys are ordered by their tag ("key 1" .. "key 9")
        keyViews.sortWith(Comparator { o1, o2 -> o1.tag.toString().compareTo(o2.tag.toString()) })

        // changePattern takes precedence. Otherwise an empty stored pattern shows the create
        // prompt, and a stored one shows the draw prompt.
        val sequence = tinyDB.getString("correctpattern")
        if (changePattern) {
            patternValue!!.text = context.getString(R.string.change_pattern)
        } else {
            if (sequence.isEmpty()) {
                patternValue!!.text = context.getString(R.string.createpattern)
            } else {
                patternValue!!.text = context.getString(R.string.drawpattern)
            }
        }
    }

    fun setVibrationOn(isOn: Boolean) {}

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (invisiblePattern) {
            return
        }

        val linePath = Path()
        val pr = patternList.size
        for (i in 0 until pr) {
            val p1 = patternList[i].left + (patternList[i].width / 2.0f)
            val p2 = patternList[i].top + (patternList[i].height / 2.0f)
            if (i == 0) {
                linePath.moveTo(p1, p2)
            } else {
                linePath.lineTo(p1, p2)
            }
        }

        canvas.drawPath(linePath, pathPaint)
    }

    /**
     * Every event, whether down, move or up, hit-tests all keys. Each key's bounds, taken in its
     * parent layout's coordinates, are compared with the event position in this view's
     * coordinates.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchPoint.x = event.x
        touchPoint.y = event.y

        for (v in keyViews) {
            val keyRect = Rect(v.left, v.top, v.right, v.bottom)
            if (keyRect.contains(event.x.toInt(), event.y.toInt())) {
                // A key joins the stroke only once. Passing over it again, or staying on the last
                // key, adds nothing and replays no animation.
                if (patternList.isNotEmpty()) {
                    val previousKey = patternList[patternList.lastIndex]
                    if (previousKey != v && !patternList.contains(v)) {
                        patternList.add(v)
                        YoYo.with(Techniques.BounceIn)
                            .pivotX(Float.MAX_VALUE)
                            .pivotY(Float.MAX_VALUE)
                            .duration(800)
                            .playOn(v)
                        v.setImageResource(R.drawable.pattern_dot_selected)
                    }
                } else {
                    patternList.add(v)
                    YoYo.with(Techniques.BounceIn)
                        .pivotX(Float.MAX_VALUE)
                        .pivotY(Float.MAX_VALUE)
                        .duration(800)
                        .playOn(v)
                    v.setImageResource(R.drawable.pattern_dot_selected)
                }
            }
        }

        // Invalidates on every event, so the line follows each newly added key during the move.
        invalidate()

        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
            if (event.action == MotionEvent.ACTION_UP) {
                // A lift that touched no key is ignored, and the mode and stage stay unchanged.
                if (patternList.size > 0) {
                    Log.d("MyMessage", "VALIDATE : $isCreating : $stage")
                    if (isCreating) {
                        if (stage == 0) { //If first draw confirm
                            // The first pass is encoded and kept, then the dots and the stroke are
                            // reset so the user can draw the confirmation.
                            patternString = getPattern()
                            stage = 1
                            showToast("Confirm Pattern")
                            patternValue!!.text = context.getString(R.string.confirmpattern)
                            for (i in patternList){
                                i.setImageResource(R.drawable.pattern_dot)
                            }
                            patternList.clear()
                            invalidate()
                        } else if (stage == 1) { //If Confirmed draw match
                            // A matching second pass is saved as the stored pattern and reported
                            // through onPatternCreated. A mismatch drops the first pass and
                            // returns to stage 0.
                            if (patternString == getPattern()) {
                                showToast("Pattern Created")
                                tinyDB.putString("correctpattern", patternString)
                                listener?.onPatternCreated()
                                tinyDB.putString("correctpain", "")
                            } else {
                                showToast("Pattern doesnot match create again")
                                stage = 0
                                patternString = ""
                                patternValue!!.text =
                                    context.getString(R.string.createunlockpattern)
                                for (i in patternList){
                                    i.setImageResource(R.drawable.pattern_dot)
                                }
                                patternList.clear()
                                invalidate()
                            }
                        }
                    } else { // Else match pattern with saved state
                        // In verify mode the drawing is compared with the stored string exactly.
                        // The order of dots matters, not just which dots were used.
                        if (tinyDB.getString("correctpattern") == getPattern()) {
                            showToast("Pattern Matched")
                            listener?.onPatternMatched()
                            for (i in patternList){
                                i.setImageResource(R.drawable.pattern_dot)
                            }
                            patternList.clear()
                            invalidate()
                        } else {
                            showToast("Incorrect Pattern try again")
                            // Each selected dot gets a shake animation carrying a listener that
                            // holds this view. The dots are reset and the list is cleared right
                            // after the animations start.
                            for (i in patternList) {
                                YoYo.with(Techniques.Shake)
                                    .pivotX(Float.MAX_VALUE)
                                    .pivotY(Float.MAX_VALUE)
                                    .duration(800)
                                    .withListener(PatternAnimatorListener(this))
                                    .playOn(i)
                            }
                            for (i in patternList){
                                i.setImageResource(R.drawable.pattern_dot)
                            }
                            patternList.clear()
                            invalidate()
                            // onPatternFailed is called after the stroke has already been cleared.
                            listener?.onPatternFailed()
                        }
                    }
                }
            }
        }
        // Returning true consumes the down event, so the move and up events of the same gesture
        // keep arriving here.
        return true
    }


    /**
     * Callbacks for the three outcomes of a lift: matched in verify mode, mismatched in verify
     * mode, and confirmed in create mode.
     */
    interface PatternListener {
        fun onPatternMatched()
        fun onPatternFailed()
        fun onPatternCreated()
    }

    /**
     * Maps each key tag to its "row,col" cell and joins the cells with "_". The substring call
     * removes the trailing separator. For example, key 1, key 5, key 9 gives "0,0_1,1_2,2". A tag
     * outside "key 1".."key 9" contributes an empty cell.
     */
    fun getPattern(): String {
        var text3 = ""
        for (v in patternList) {
            var key = ""
            when (v.tag.toString()) {
                "key 1" -> {
                    key = "0,0"
                }
                "key 2" -> {
                    key = "0,1"
                }
                "key 3" -> {
                    key = "0,2"
                }
                "key 4" -> {
                    key = "1,0"
                }
                "key 5" -> {
                    key = "1,1"
                }
                "key 6" -> {
                    key = "1,2"
                }
                "key 7" -> {
                    key = "2,0"
                }
                "key 8" -> {
                    key = "2,1"
                }
                "key 9" -> {
                    key = "2,2"
                }
            }
            text3 += "$key"
            text3 += "_"
        }
        text3 = text3.substring(0, text3.length - 1)
        return text3
    }

    /**
     * The toast sits at the bottom centre with a 1-pixel vertical offset.
     */
    fun showToast(s: String) {
        val toast = Toast.makeText(context, s, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER, 0, 1)
        toast.show()
    }

    /**
     * Both coordinates stay null until the first touch event writes them.
     */
    inner class TouchPoint internal constructor() {
        internal var x: Float? = null
        internal var y: Float? = null
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setOnAuthenticationListner(_onPatternCreated: PatternListener) {
        listener = _onPatternCreated
    }

    /**
     * While this is null, every outcome callback is skipped by the safe calls.
     */
    var listener: PatternListener? = null
}
