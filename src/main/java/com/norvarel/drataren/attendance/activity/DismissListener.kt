/*
 * A single shared, stateless click listener that closes whichever dialog its button belongs to.
 */
package com.norvarel.drataren.attendance.activity

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
