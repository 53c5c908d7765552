/*
 * Parses a JSON array of organisations into OrgBean objects and fills caller-supplied lists, which
 * the caller reads once run returns. Beans with memberType 2 are moved to the front, and sortBy is
 * stable, so types [1, 2, 1] become [2, 1, 1] with each group's order kept. Only beans with a
 * non-zero memberStatus are kept: each adds one entry to both orgId and memberId, plus a name and
 * status to either the type-2 pair or the other pair.
 */
package com.norvarel.drataren.attendance.activity

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.norvarel.drataren.attendance.Beans.OrgBean

class OrgLoader (private val array: JsonArray,
                 private val gson: Gson,
                 private val orgBean:ArrayList<OrgBean>,
                 private val orgId:ArrayList<String>,
                 private val memberId:ArrayList<String>,
                 private val orgName:ArrayList<String>,
                 private val orgStatus:ArrayList<String>,
                 private val orgName1:ArrayList<String>,
                 private val orgStatus1:ArrayList<String>  ): Runnable {
    override fun run(){
        for (e in array){
            orgBean.add(gson.fromJson(e,OrgBean::class.java))
        }
        // Owned organisations (member type 2) first, as SelectOrganization indexes orgId that way.
        orgBean.sortBy { it.memberType != 2 }
        for (e in orgBean.indices) {
            if (orgBean[e].memberStatus!=0) {
                orgId.add(orgBean[e].orgId)
                memberId.add(orgBean[e].memberId)
                // Positions in orgName and orgName1 are counted separately and do not line up with
                // orgId, except that the type-2 entries come first in both.
                if (orgBean[e].memberType==2) {
                    orgName.add(orgBean[e].organizationName)
                    orgStatus.add(orgBean[e].status.toString())
                } else {
                    orgName1.add(orgBean[e].organizationName)
                    orgStatus1.add(orgBean[e].status.toString())
                }
            }
        }
    }
}
