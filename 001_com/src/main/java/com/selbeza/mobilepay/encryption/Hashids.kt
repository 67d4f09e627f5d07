/*
 * Exposes the library's Hashids class under this package's name.
 */
package com.selbeza.mobilepay.encryption

typealias Hashids = org.hashids.Hashids
