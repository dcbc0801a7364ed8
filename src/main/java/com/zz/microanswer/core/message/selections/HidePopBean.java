/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.zz.microanswer.core.message.selections;

public class HidePopBean {
}
