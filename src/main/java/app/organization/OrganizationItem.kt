package app.organization

/**
 * One organisation row of SelectOrganization.
 */
class OrganizationItem(val name: String)
