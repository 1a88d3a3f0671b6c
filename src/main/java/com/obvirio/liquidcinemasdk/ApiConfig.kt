package com.obvirio.liquidcinemasdk

object ApiConfig {

    // Font paths
    val regularFontPath = "fonts/Barna-Regular.otf"
    val boldFontPath = "fonts/BarnaStencil-Bold.otf"

    // Server URLs (ConstantLc.server points them at the server named by -Dcontent.server)
    val teamUrl = ConstantLc.server("https://cms.example/api/published/team/TEAM_UUID_PLACEHOLDER")
    /**
     * Every URL below is built by appending a relative path, so baseUrl must keep its trailing
     * slash.
     */
    val baseUrl = ConstantLc.server("https://cms.example/")
    /**
     * %1$s is a positional format argument; filling it with String.format(projectsUrlTemplate,
     * teamId) puts the team id between "teams/" and "/projects/".
     */
    var projectsUrlTemplate = "$baseUrl" + "public/teams/%1\$s/projects/"
    /**
     * Ends without a slash, unlike the URLs below, which end with one so an id can follow as the
     * last path segment.
     */
    var projectsApiUrl = "$baseUrl" + "api/projects"
    var publishedBranchingUrl = "$baseUrl" + "api/published/branching/"
    var branchingUrl = "$baseUrl" + "api/branching/"
    var publishedCollectionsUrl = "$baseUrl" + "api/published/collections/"
    var collectionsUrl = "$baseUrl" + "api/collections/"
    /**
     * Query parameter prefix: the token value goes right after the '='.
     */
    val apiTokenParam = "api_token="

    var emptyValue = ""

    // Current ID of the team showed in the app.
    var teamId="TEAM_UUID_PLACEHOLDER"

    ///////////////////////////////////////////////////////////////////////////
    // 1. BRANDING
    ///////////////////////////////////////////////////////////////////////////

    // Branding URLs
    val logoUrl = ""

    // Authentication endpoint, built but not used
    private val authenticateUrl: String = "$baseUrl" + "authenticate"

    ///////////////////////////////////////////////////////////////////////////
    // 2. HOME
    ///////////////////////////////////////////////////////////////////////////

    // Project
    val isCmsEnabled = true
    val optionTwo = true
    val optionThree = true

    /**
     * True only when both isCmsEnabled and optionTwo are false; optionThree plays no part.
     */
    val optionDisabled = !(isCmsEnabled || optionTwo)

    // GeoIP
    val geolocationUrl: String? = ConstantLc.server("http://broadcaster.example/ws/services/geolocation")

    /**
     * Built from baseUrl once, when the object is first used, so later changes to baseUrl do not
     * reach it.
     */
    var geoIpUrl = "$baseUrl"+"api/geoip?code=GEOIP_CODE_PLACEHOLDER"

    // Active URLs
    val fallbackUrl: String? = null
    ///////////////////////

    // Website
    val websiteUrl = "http://vendor.example?id=broadcaster"

    // Contact email
    val contactEmail = "viewers@broadcaster.example"

    val defaultVimeoToken: String? = null
    val emptyText = ""

}
