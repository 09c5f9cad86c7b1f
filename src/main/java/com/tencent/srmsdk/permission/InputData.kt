/*
 * A serializable holder that carries the permissions and their explanations in one intent extra.
 */
package com.tencent.srmsdk.permission

import java.io.Serializable

internal class InputData(val permissions: List<String>, val explains: List<String>) : Serializable
