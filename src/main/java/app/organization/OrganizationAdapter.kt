/*
 * Binds rows by position. The name comes from the item, and the label from the status list
 * SelectOrganization keeps under statusKey, read at the same position, so that list must line up
 * with the items.
 */
package app.organization

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvarel.drataren.attendance.R
import com.norvarel.drataren.attendance.activity.SelectOrganization

/**
 * Shows each organisation's name and, for an expired (2) or disabled (3) one, its label; the
 * statuses are those SelectOrganization keeps under statusKey.
 */
class OrganizationAdapter(context: Context, private val layout: Int, items: List<OrganizationItem>,
                          private val statusKey: String = "orgStatus") : ArrayAdapter<OrganizationItem>(context, layout, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        view.findViewById<TextView>(R.id.org_name).text = getItem(position)!!.name
        val label = view.findViewById<TextView>(R.id.org_na)
        // Null when no list is kept under statusKey, which hides the label. The value is compared
        // as text, so only "2" and "3" show it.
        val status = SelectOrganization.getStatusList(statusKey)?.get(position)?.toString()
        // Every status other than "2" gets the disabled label, but the next line hides it for all
        // but "3": status "1" sets this text and still leaves the label gone.
        label.text = if (status == "2") "已过期" else "已停用"
        label.visibility = if (status == "2" || status == "3") View.VISIBLE else View.GONE
        return view
    }
}
