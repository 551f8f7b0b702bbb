/*
 * Holds a single lateinit token string, with no serialized-name mapping on the field.
 */
package com.meltetec.study.entity.live

/**
 * createToken
 */
class LiveTokenBean {
    lateinit var token: String
}
