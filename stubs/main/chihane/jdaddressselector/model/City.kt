// Stand-in for JDAddressSelector (chihane.jdaddressselector, the fork with a String id and areaName): one city in the
// selector's lists.
package chihane.jdaddressselector.model

class City {
    var id: String? = null
    var areaName: String? = null
}
