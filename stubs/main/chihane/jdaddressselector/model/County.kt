// Stand-in for JDAddressSelector (chihane.jdaddressselector, the fork with a String id and areaName): one county in the
// selector's lists.
package chihane.jdaddressselector.model

class County {
    var id: String? = null
    var areaName: String? = null
}
