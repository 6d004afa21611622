// Stand-in for JDAddressSelector (chihane.jdaddressselector, the fork with String ids): the source the selector
// asks for each level's list, given the id of the item picked one level up.
package chihane.jdaddressselector

import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

interface AddressProvider {
    fun provideProvinces(addressReceiver: AddressReceiver<Province>)
    fun provideCitiesWith(provinceId: Int, addressReceiver: AddressReceiver<City>)
    fun provideCountiesWith(cityId: Int, addressReceiver: AddressReceiver<County>)
    fun provideStreetsWith(countyId: Int, addressReceiver: AddressReceiver<Street>)

    /** Takes one level's list; null counts as empty. */
    interface AddressReceiver<T> {
        fun send(data: List<T>?)
    }
}
