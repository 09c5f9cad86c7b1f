/*
 * Receives a search result as a key, coordinates, and province, city and district names.
 */
package cn.velveren.app.selectaddress.callback

interface SearchAddressListener {
    /**
     * 接收搜索页带过来的数据
     * @param key 搜索地址
     */
    fun getSearchAddressData(key: String, latitude: Double, longitude: Double, provinceName: String, cityName: String, districtName: String)
}
