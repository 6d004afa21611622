// Stand-in for JDAddressSelector (chihane.jdaddressselector): told the picked address once the last level with
// items has been picked; deeper levels that had no items are null.
package chihane.jdaddressselector

import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

interface OnAddressSelectedListener {
    fun onAddressSelected(province: Province?, city: City?, county: County?, street: Street?)
}
