package com.meltetec.study.entity.msgevent

/**
 * Tells web pages that the audio being played changed; msg is the JSON they receive.
 */
class AppAudioPlayChange(val msg: String?)
