/*
 * Displays a bullet for each character of the source, so "1234" shows as four dots while the field
 * keeps the digits.
 */
package app.core.ui.widget.input.text.transform

import android.graphics.Rect
import android.text.method.TransformationMethod
import android.view.View

// Shows each typed PIN digit as a dot
class MaskTransformation : TransformationMethod {
    override fun getTransformation(source: CharSequence, view: View?): CharSequence = "\u2022".repeat(source.length)

    override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {}
}
