/*
 * Binds the ad_params key to AdParamsConfig, whose default comes from an embedded JSON document
 * rather than a constructor. Only createDefault reads defaultJson, and it parses the document
 * again on every call, so each caller gets its own independent object. Unlike the ad_kz and sub_kz
 * strategies, this class leaves useLocalCache at its inherited value.
 */
package app.config.strategy

import app.ads.config.AdParamsConfig
import app.config2.AbstractConfigStrategy
import com.google.gson.Gson

class AdParamsConfigStrategy : AbstractConfigStrategy<AdParamsConfig>() {
    override fun getName() = "ad_params"

    override fun createDefault(): AdParamsConfig {
        // Makes a fresh Gson per call and maps the JSON onto AdParamsConfig by reflection. Gson
        // skips keys that match no field by default. Malformed text makes fromJson throw, so no
        // fallback value is returned.
        return Gson().fromJson<AdParamsConfig>(defaultJson, AdParamsConfig::class.java)
    }

    /**
     * The document holds a paramskey string and a params array. Each element pairs an adentrance
     * number with an adlist of entries (id, adsource, adid, adtype) and a rules list (name, minvc,
     * maxvc, usertype, idlist, interval, limit). idlist joins ids with semicolons, as in
     * "1009-1;1009-2". Some entries give id or idlist as a bare number such as 1015, so the field
     * types must accept both forms. This property is set in this class's initializer, so
     * createDefault gives a usable result only after construction ends, because Gson returns null
     * for a null string.
     */
    private val defaultJson =
        "{\"paramskey\":\"key\",\"params\":[{\"adentrance\":1009,\"adlist\":[{\"id\":\"1009-2\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000001\",\"adtype\":8},{\"id\":\"1009-1\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000002\",\"adtype\":8}],\"rules\":[{\"minvc\":10,\"maxvc\":999,\"usertype\":0,\"idlist\":\"1009-1;1009-2\",\"name\":\"nofirst-open\",\"interval\":0,\"limit\":5}]},{\"adentrance\":1011,\"adlist\":[{\"id\":\"1011-1\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000003\",\"adtype\":2},{\"id\":\"1011-2\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000004\",\"adtype\":2}],\"rules\":[{\"minvc\":10,\"maxvc\":999,\"usertype\":0,\"idlist\":\"1011-2\",\"name\":\"out-fun\",\"interval\":0,\"limit\":5}]},{\"adentrance\":1010,\"adlist\":[{\"id\":\"1010-1\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000005\",\"adtype\":4}],\"rules\":[{\"name\":\"reward\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":\"1010-1;1010-2\",\"interval\":0,\"limit\":1}]},{\"adentrance\":1014,\"adlist\":[{\"id\":\"1014-1\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000006\",\"adtype\":5},{\"id\":\"1014-2\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000007\",\"adtype\":5}],\"rules\":[{\"name\":\"editbanner\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":\"1014-2\",\"interval\":0,\"limit\":3}]},{\"adentrance\":1013,\"adlist\":[{\"id\":1013,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000008\",\"adtype\":8},{\"id\":\"1013-2\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000009\",\"adtype\":8},{\"id\":\"1013-3\",\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000010\",\"adtype\":8}],\"rules\":[{\"name\":\"first-open\",\"minvc\":23,\"maxvc\":999,\"usertype\":0,\"idlist\":\"1013;1013-2;1013-3\",\"interval\":0,\"limit\":5}]},{\"adentrance\":1015,\"adlist\":[{\"id\":1015,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000011\",\"adtype\":5}],\"rules\":[{\"name\":\"preview-banner\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":1015,\"interval\":0,\"limit\":100}]},{\"adentrance\":1016,\"adlist\":[{\"id\":1016,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000012\",\"adtype\":4}],\"rules\":[{\"name\":\"fullscreen-reward\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":1016,\"interval\":0,\"limit\":3}]},{\"adentrance\":1018,\"adlist\":[{\"id\":1018,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000013\",\"adtype\":4}],\"rules\":[{\"name\":\"result-reward\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":1018,\"interval\":0,\"limit\":99}]},{\"adentrance\":1019,\"adlist\":[{\"id\":1019,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000014\",\"adtype\":5}],\"rules\":[{\"name\":\"result-banner\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":1019,\"interval\":0,\"limit\":99}]},{\"adentrance\":1020,\"adlist\":[{\"id\":1020,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000015\",\"adtype\":2}],\"rules\":[{\"name\":\"result-CP\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":1020,\"interval\":0,\"limit\":5}]},{\"adentrance\":1021,\"adlist\":[{\"id\":1021,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000016\",\"adtype\":2}],\"rules\":[{\"name\":\"home-CP\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":1021,\"interval\":0,\"limit\":5}]},{\"adentrance\":1022,\"adlist\":[{\"id\":1022,\"adsource\":8,\"adid\":\"ca-app-pub-0000000000000000/0000000017\",\"adtype\":2}],\"rules\":[{\"name\":\"fullscreen-CP\",\"minvc\":27,\"maxvc\":999,\"usertype\":0,\"idlist\":1022,\"interval\":0,\"limit\":5}]}]}"

    override val TAG = "AdParamsConfigStrategy"
}
