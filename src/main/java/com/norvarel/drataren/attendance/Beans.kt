/*
 * Every property has a default, so each class gets a no-argument constructor, and keys missing
 * from a reply keep those defaults.
 */
package com.norvarel.drataren.attendance

/**
 * Replies of the organisation API, filled by Gson.
 */
class Beans {
    class OrgBean(var orgId: String = "", var memberId: String = "", var organizationName: String = "",
                  var memberStatus: Int = 0, var memberType: Int = 0, var status: Int = 0)

    class AttendenceBean(var memberNo: String = "", var memberName: String = "", var unitIds: String = "",
                         var unitNames: String = "")

    class HomeBean(var applicationName: String = "", var packageCode: String = "", var appCode: String = "")
}
