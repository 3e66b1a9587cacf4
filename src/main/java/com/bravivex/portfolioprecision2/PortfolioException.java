package com.bravivex.portfolioprecision2;

/**
 * This class represents an exception specific to portfolio optimization.
 */
public class PortfolioException extends Exception
{
   /**
    * A fixed serialVersionUID keeps serialized forms compatible as long as it is not changed.
    */
   public static final long serialVersionUID=1;

   /**
 	* Creates a {@code PortfolioException} objecdt.
 	*/
   public PortfolioException()
   {
      // No message; the exception carries only its type.
      super();
   }

   /**
 	* Creates a {@code PortfolioException} objecdt.
 	*/
   public PortfolioException(String s)
   {
      // s becomes the message returned by getMessage.
      super(s);
   }
}
