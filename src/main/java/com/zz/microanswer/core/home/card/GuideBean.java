/*
 * Declares an empty class with no fields or methods.
 */
package com.zz.microanswer.core.home.card;

public class GuideBean {
}
