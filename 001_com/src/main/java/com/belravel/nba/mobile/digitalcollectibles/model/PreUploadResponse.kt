/*
 * Gson-mapped upload description whose fields getUploadFilesMap flattens into a string map.
 */
package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PreUploadResponse {

    @SerializedName("upload_method")
    var uploadMethod: String? = null

    @SerializedName("content_uuid")
    var contentUuid = ""

    @SerializedName("upload_url")
    var uploadUrl = ""

    @SerializedName("upload_fields")
    var uploadFields: JsonObject = JsonObject()

     fun getUploadFilesMap(): HashMap<String, String>{
         val map = mutableMapOf<String,String>()
         try{
             val set = uploadFields.keySet()
             for(key in set){
                 // asString throws for nested objects, arrays or JSON null, and the catch then
                 // keeps only the keys read before it, so {a:"1", b:{}, c:"3"} yields just a=1.
                 val value = uploadFields[key].asString
                 map[key] = value
             }
         }catch (e: Exception){
             e.printStackTrace()
         }

         return HashMap<String,String>(map)

     }

}
