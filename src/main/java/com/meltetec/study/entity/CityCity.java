/*
 * A subtype of CityBase that adds no members of its own.
 */
package com.meltetec.study.entity;

public class CityCity extends CityBase {
}
