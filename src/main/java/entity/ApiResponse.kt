package entity

import com.google.gson.JsonElement

/**
 * The account service's reply: a result code, its message and the data, whatever its shape.
 */
data class ApiResponse(
    val code: Int,
    val msg: String?,
    val data: JsonElement?,
)
