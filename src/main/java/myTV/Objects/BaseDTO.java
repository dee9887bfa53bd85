/*
 * Empty base class that the package's data classes extend; it adds no members.
 */
package myTV.Objects;

public class BaseDTO 
{

}
