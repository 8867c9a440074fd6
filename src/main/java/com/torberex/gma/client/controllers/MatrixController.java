/*
 * Declares an empty controller class with no fields, methods or base type.
 */
package com.torberex.gma.client.controllers;

public class MatrixController {
}
