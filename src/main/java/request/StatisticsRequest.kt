package request

import org.json.JSONObject

/** One statistics record to be stored: its protocol number and its JSON body. */
class StatisticsRequest(val protocol: Int, val body: JSONObject)
