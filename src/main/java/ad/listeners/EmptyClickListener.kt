/*
 * A single shared click listener whose handler does nothing.
 */
package ad.listeners

import android.view.View

val EmptyClickListener: View.OnClickListener = View.OnClickListener { }
