/*
 * Shared dialog button listener that cancels whichever dialog it is attached to.
 */
package com.garvira.media.hide.picture.image.activities

import android.content.DialogInterface

internal val CancelClickListener = DialogInterface.OnClickListener { di: DialogInterface, i: Int -> di.cancel() }
