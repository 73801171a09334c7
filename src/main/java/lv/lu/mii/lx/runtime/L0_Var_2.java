/*
 * Models an L0 runtime variable that refers to at most one object in an ILxModelRepository and
 * performs repository operations on its behalf. The variable owns three state objects (root
 * reference, relation reference and uninitialized), and currentState selects one of them;
 * setFirstToRoot, setFirstFrom, moveNext and assign switch the state and then delegate to it. Each
 * initializing call stamps lastInitInSession with the repository's current session ID, and once
 * the repository reports a later session the variable reads as null until it is reinitialized.
 * Attribute, object and link operations resolve the current object through isNull and
 * getCurrentObjID before calling the repository, and report problems through Msg.
 */
package lv.lu.mii.lx.runtime;

import java.util.ArrayList;
import java.util.StringTokenizer;

import lv.lu.mii.lx.repository.ILxModelRepository;

/**
    Basic class for behaving as a L0 variable.
*/


public class L0_Var_2<OBJECT,CLASS,ASSOCIATION>
{
	/**
	 * Sentinel index meaning no position; getCurrObjIndex returns it for non-root states, and the
	 * relation state uses it for an unpositioned or failed scan.
	 */
	public final static int badInd = -1;

/**
 * nullPointerException is shown before the program is ended when an attribute is accessed through
 * a null variable; ReferenceByRelation.assign reports assignmentFailed.
 */
public static final String nullPointerException = "Attempt to use unexisting object";
	public final static String unSupportedOperation = "Attempt to use unsupportted operation";
	public final static String classDoesNotExist = "Class does not exist";
	public static final String assignmentFailed = "Assignment Failed.";
	
	
	/**
	 * Each state object is created once, bound to this variable; changeState only repoints
	 * currentState among them, so an inactive state keeps its own fields.
	 */
	DirectReferenceToRoot    <OBJECT,CLASS,ASSOCIATION> directObjAddr;
	ReferenceByRelation <OBJECT,CLASS,ASSOCIATION>      indirectObjAddr;
	UnInitialized                <OBJECT,CLASS,ASSOCIATION>  uninit;
	private L0_Var_2_State<OBJECT,CLASS,ASSOCIATION> currentState;

	/**
	 * Throws L0_Var_2_Exception with an empty message, so it never returns normally; callers
	 * report the reason through Msg first.
	 */
	public static void terminateL0Program() throws L0_Var_2_Exception 
	{
		throw new L0_Var_2_Exception("");
	}

	enum L0_VarKind
	{
		DirRef,
		RefByRel,
		UnInit
	};

	ILxModelRepository<OBJECT, CLASS,ASSOCIATION> repo = null;

	/**
	 * Declared class name. assign uses it to initialize an uninitialized variable, and addObj uses
	 * it to check the requested class; it is empty for a void pointer.
	 */
	String classNameInDecl;
	/**
	 * Session ID recorded at the last initialization or setNull; a value below
	 * repo.getCurrSessionID() makes isNull true, and makes setNull and moveNext fall back to
	 * UnInit.
	 */
	long   lastInitInSession;
	/**
	 * Set only by the repository-only constructor; when true, addObj accepts any existing class.
	 */
	boolean isVoidPointer;
	
	/**
	 * Derives the kind from the runtime class of currentState; any other state falls through to
	 * UnInit.
	 */
	L0_VarKind getKind()
	{
		assert currentState != null;
		if (currentState instanceof DirectReferenceToRoot)
			return L0_VarKind.DirRef;
		else if (currentState instanceof ReferenceByRelation)
			return L0_VarKind.RefByRel;
		else if (currentState instanceof UnInitialized)
			return L0_VarKind.UnInit;
		else
			return L0_VarKind.UnInit;	//  Normaly this should never happen
	}

	public String debugPrint()
	{
		if (isNull())
			return " null ";
		else
			return String.valueOf( getCurrentObjID() );
	}

	/**
	 * Creates the three states bound to this variable and starts uninitialized; lastInitInSession
	 * keeps its default 0 until a setter stamps it.
	 */
	private L0_Var_2(CharSequence className, ILxModelRepository<OBJECT, CLASS,ASSOCIATION> repo, boolean isVoidPointer)
	{
		this.repo = repo;
		this.classNameInDecl = className.toString();
		this.isVoidPointer = isVoidPointer;

		directObjAddr = new DirectReferenceToRoot<OBJECT, CLASS, ASSOCIATION>(this);
		indirectObjAddr = new ReferenceByRelation<OBJECT, CLASS, ASSOCIATION>(this);
		uninit = new UnInitialized    <OBJECT, CLASS, ASSOCIATION>(this);

		changeState(L0_VarKind.UnInit);
	}
	
	/**
	 * An unknown class name is only reported through Msg, and the variable is still built.
	 */
	public L0_Var_2(CharSequence className, ILxModelRepository<OBJECT, CLASS,ASSOCIATION> repo)
	{
		this(className, repo, false);
		
		if (repo.getClassByName(className.toString()) == null)
			Msg.ShowClassDoesNotExist(className.toString());
	}

	public L0_Var_2(ILxModelRepository<OBJECT, CLASS,ASSOCIATION> repo)
	{
		this("", repo, true);
	}
	
	/**
	 * Builds fresh states from rhs's states but bound to this variable, copies the session stamp
	 * and settings, then selects the same kind as rhs.
	 */
	public L0_Var_2(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs)
	{
		if (this == rhs)
			return;
		
		directObjAddr        = new DirectReferenceToRoot  <OBJECT, CLASS,ASSOCIATION>(rhs.directObjAddr, this);
		indirectObjAddr = new ReferenceByRelation<OBJECT, CLASS,ASSOCIATION>(rhs.indirectObjAddr, this);
		uninit     = new UnInitialized    <OBJECT,CLASS,ASSOCIATION>(rhs.uninit, this);		

		this.classNameInDecl     = new String(rhs.classNameInDecl);
		this.lastInitInSession = rhs.lastInitInSession;
		this.isVoidPointer    = rhs.isVoidPointer;
		this.repo            = rhs.repo;
		
		changeState(rhs.getKind());
	}

	void changeState(L0_VarKind newKind)
	{
		switch(newKind)
		{
			case UnInit: currentState = uninit;              break;
			case DirRef: currentState = directObjAddr;         break;
			case RefByRel: currentState = indirectObjAddr;    break;
			default:
				currentState = null;
		}
	}

	/**
	 * The session is stamped before switching, so the delegated call runs on a variable that
	 * isNull no longer treats as stale.
	 */
	public boolean setFirstToRoot(CharSequence className) throws L0_Var_2_Exception
	{
			lastInitInSession = repo.getCurrSessionID();
		changeState(L0_VarKind.DirRef);
		return currentState.setFirstToRoot( className.toString() );
	}

	/**
	 * A null start still turns the variable into a relation reference, but cleared: because the
	 * session is stamped first, setNull clears the relation state instead of switching to UnInit,
	 * and the method returns false.
	 */
	public boolean setFirstFrom(L0_Var_2<OBJECT, CLASS, ASSOCIATION> startObj, CharSequence assocName)
	{
		if (startObj.isNull())
		{
				lastInitInSession = repo.getCurrSessionID();
			changeState(L0_VarKind.RefByRel);
			setNull();
			return false;
		}
		OBJECT rhsObj = startObj.getCurrentObjID();

			lastInitInSession = repo.getCurrSessionID();
		changeState(L0_VarKind.RefByRel);
		return currentState.setFirstFrom(rhsObj, assocName.toString());
	}
	
	/**
	 * A stale variable switches to UnInit, and a current one clears its active state; either way
	 * the stamp is refreshed, so a later isNull asks the state.
	 */
	public void setNull()
	{
		if (lastInitInSession < repo.getCurrSessionID())
		{
			changeState(L0_VarKind.UnInit);
		}
		else
			currentState.setNull();

		lastInitInSession = repo.getCurrSessionID();
	}
	
   boolean pointsToBadObj()
   {
      return currentState.pointsToBadObj();
   }
   
	/**
	 * A stale variable reads as null whatever its state holds; otherwise the active state decides.
	 */
	public boolean isNull()
	{
		if (lastInitInSession < repo.getCurrSessionID())
			return true;
		else
			return currentState.isNull();
	}
	
	public boolean isNotNull()
	{
		return !isNull();
	}
	
	/**
	 * A null variable is ignored without a message; the variable keeps its state after the
	 * repository deletes the object.
	 */
	public void deleteObj()
	{
		if (isNull())
			return;

		repo.deleteObject(getCurrentObjID() );  
	}
	
	/**
	 * A stale variable is moved to UnInit before advancing and is not restamped, so it keeps
	 * reading as null.
	 */
	public boolean moveNext()
	{
		if (lastInitInSession < repo.getCurrSessionID())
		{
			changeState(L0_VarKind.UnInit);
		}
		return currentState.moveNext();
	}
	
	/**
	 * Asks the state for an ID only after isNull reports a valid object; otherwise returns null.
	 */
	OBJECT getCurrentObjID()
	{
		if (isNull())
		{
			return null;
		}
		else
			return  currentState.getCurrObjID();
	}
	    
	/**
	 * Reads the root-reference index through a cast; any other state fails the cast and yields
	 * badInd.
	 */
	int getCurrObjIndex()
	{
		assert currentState != null;
		try
		{
			DirectReferenceToRoot <OBJECT,CLASS,ASSOCIATION> drt =
			(DirectReferenceToRoot <OBJECT,CLASS,ASSOCIATION>)currentState;
			return drt.currObjInd;
		}
		catch (Throwable t)
		{
			return badInd;
		}
	}

	public OBJECT getRawObjID()
	{
		/* returns currObjRef irrespectively of whether it is valid or not */
		return currentState.getRawObj();
	}

	/**
	 * An unknown attribute becomes L0_Var_2_Exception; a null variable shows an error and then
	 * throws through terminateL0Program.
	 */
	public void setAttributeValue(CharSequence  attributeName, 
								  Object        newValue)
	throws L0_Var_2_Exception
	{
		if (!isNull())
			try {
				repo.setAttributeValue(getCurrentObjID(),
										   attributeName.toString(),
										   newValue);
			} catch (NoSuchFieldException e) {
				throw new L0_Var_2_Exception(e);
			}
		else  {
			Msg.ShowErrMsg(nullPointerException + "\nProgramm will now exit !");
			terminateL0Program();
			assert(false);
		}
	}


	/**
	 * Appends every colon-separated part to qualifiers, then removes and returns the last one;
	 * StringTokenizer treats each ':' as a delimiter, so "A::B::C" returns C and leaves [A, B]. It
	 * expects a non-null list and at least one part.
	 */
	static
	String StrRoutine_splitQName(CharSequence in, ArrayList<String> qualifiers)
	{
		if (in == null)
			return null;
		StringTokenizer tokenizer = new StringTokenizer(in.toString(),"::", false);
		while (tokenizer.hasMoreTokens())
		{
			if (qualifiers != null)
			{
				qualifiers.add(tokenizer.nextToken());
			}
		}
		return qualifiers.remove( qualifiers.size() - 1 );
	}

	
	/**
	 * Enum literals are stored by name, as a String.
	 */
	public void setEnumAttributeValue(CharSequence attrName,
									  CharSequence enumLiteralName) throws L0_Var_2_Exception
	{
		setAttributeValue(attrName, enumLiteralName.toString());
	}

	public void setBoolAttributeValue(CharSequence attrName, boolean newValue) throws L0_Var_2_Exception
	{
		setAttributeValue(attrName, newValue);
	}

	public void setLongAttributeValue(CharSequence attrName, long newValue)
	throws L0_Var_2_Exception
	{
		setAttributeValue(attrName, newValue);
	}

	public void setRealAttributeValue(CharSequence attrName, double newValue)
	throws L0_Var_2_Exception
	{
		setAttributeValue(attrName, newValue);
	}

	/**
	 * A null string is passed through as a null value.
	 */
	public void  setStringAttributeValue(CharSequence attrName, CharSequence newValue)
	throws L0_Var_2_Exception
	{
		setAttributeValue(attrName, newValue == null ? null : newValue.toString());
	}
	
	public Object getAttributeValue(CharSequence  attributeName)
	throws L0_Var_2_Exception
			
	{
		// An unknown attribute surfaces as L0_Var_2_Exception; a null variable ends the program.
		if (!isNull())
			try {
				return repo.getAttributeValue(getCurrentObjID(),
										  attributeName.toString());
			} catch (NoSuchFieldException e) {
				throw new L0_Var_2_Exception(e);
			}
		else  {
			Msg.ShowErrMsg(nullPointerException + "\nProgramm will now exit !");
			terminateL0Program();
			assert(false);
		}
		return null;
	}

    
	public String getEnumAttributeValue(CharSequence attrName)
	throws L0_Var_2_Exception
	{
		Object enumLiteral = getAttributeValue(attrName);
		return enumLiteral == null ? null : enumLiteral.toString();
	}

	/**
	 * The stored value must be a String; null passes through.
	 */
	public String getStringAttributeValue(CharSequence attrName)
	throws L0_Var_2_Exception
	{
		Object attrValue = getAttributeValue(attrName);
		String result_str = null;
		if(attrValue != null)
			result_str = (String)attrValue;
 		return result_str;
	}

	/**
	 * Unboxes a Boolean; a null stored value makes the unboxing throw NullPointerException.
	 */
	public boolean getBoolAttributeValue(CharSequence attrName)
	throws L0_Var_2_Exception
	{
		return (Boolean)getAttributeValue(attrName);
	}

	/**
	 * Accepts any Number, so a stored Integer 5 yields 5L.
	 */
	public long getLongAttributeValue(CharSequence attrName)
	throws L0_Var_2_Exception
	{
		Number n = (Number)getAttributeValue(attrName);
		return n.longValue();
	}

	/**
	 * The stored value must be a Double for the cast to succeed.
	 */
	public double getRealAttributeValue(CharSequence attrName)
	throws L0_Var_2_Exception
	{
		return (Double)getAttributeValue(attrName);
	}

	/**
	 * An uninitialized variable is first given a root reference for its declared class, so the
	 * delegated assign always runs on the root or the relation state.
	 */
	public void assign(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs) throws L0_Var_2_Exception
	{
		lastInitInSession = repo.getCurrSessionID();

		if (getKind() == L0_VarKind.UnInit)
		{
			changeState(L0_VarKind.DirRef);
			currentState.setFirstToRoot(classNameInDecl);
		}

		currentState.assign(rhs);
	}

	/**
	 * An unknown class is reported and leaves the variable cleared and uninitialized, without an
	 * exception. For a declared-class variable, the class must equal the declared one or satisfy
	 * repo.isSuperClassOf(requested, declared); otherwise the exception is thrown before any
	 * object is created.
	 */
	public void addObj(CharSequence className) throws L0_Var_2_Exception
	{
	   lastInitInSession = repo.getCurrSessionID();
	   
	   CLASS classID = repo.getClassByName( className.toString() );
	   
	   if ( classID == null )
	   {
	      Msg.ShowClassDoesNotExist(className.toString());
       changeState(L0_VarKind.UnInit);
       setNull();
	      return;
	   }
		
	   	if (!isVoidPointer)
      {
         CLASS clIdInDecl = repo.getClassByName(classNameInDecl);
         boolean legalSubClass =  (repo.isSuperClassOf(classID, clIdInDecl))
                                   ||
                                   (clIdInDecl == classID);
      
         if (!legalSubClass)
         {
        	  {
                String msg =
                              "Incompatible types in addObj(requested class is not subclass of declared class)\n" +
                              "declared class name : \"" + classNameInDecl + "\"\n requested class name : \"" + className + "\"." ;
                              
                              throw new L0_Var_2_Exception(msg);
        	  }
         }
	  	}
    
      OBJECT createdObj = repo.createObject(classID);
      assert createdObj != null;

      changeState(L0_VarKind.DirRef);
      currentState.addObj(createdObj,  classID);
	}

    
	/**
	 * The association is looked up by name on this object's actual class; a null side or an
	 * unknown association is reported, and no link is created.
	 */
	public void addLink(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs, CharSequence assocName)
	{

		if (isNull()  ||   rhs.isNull())
		{
			Msg.ShowMessage("Null in AddLink.");
			return;
		}

		OBJECT lhs_currObjID_LOC = getCurrentObjID();
		OBJECT RHS_currObjID_LOC = rhs.getCurrentObjID();



		CLASS lhsCl = repo.getObjectType(lhs_currObjID_LOC);

		ASSOCIATION linkTypeID
			= repo.getAssociationByName(lhsCl, assocName.toString());

		if (linkTypeID == null)
		{
			Msg.ShowAssocDoesNotExist(repo.getClassName(lhsCl), assocName.toString());
			return;
		}

		repo.createLink(linkTypeID, lhs_currObjID_LOC, RHS_currObjID_LOC);

	}

	
	/**
	 * Uses the same checks as addLink, and afterPartner must also be non-null; its object is
	 * passed to createLinkAfter.
	 */
	public void addLinkAfter(CharSequence assocName, L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs, 
							 L0_Var_2<OBJECT, CLASS, ASSOCIATION> afterPartner) {
		
		if (isNull()  ||   rhs.isNull() || afterPartner.isNull())
		{
			Msg.ShowMessage("Null in AddLink.");
			return;
		}
		
		OBJECT lhs_currObjID_LOC = getCurrentObjID();
		OBJECT RHS_currObjID_LOC = rhs.getCurrentObjID();
		
		OBJECT afterPartnerID = afterPartner.getCurrentObjID();
		
		CLASS lhsCl = repo.getObjectType(lhs_currObjID_LOC);
		
		ASSOCIATION linkTypeID = repo.getAssociationByName(lhsCl, assocName.toString());
		
		if (linkTypeID == null)
		{
			Msg.ShowAssocDoesNotExist(repo.getClassName(lhsCl), assocName.toString());
			return;
		}
		
		repo.createLinkAfter(linkTypeID, lhs_currObjID_LOC, RHS_currObjID_LOC, afterPartnerID);
  }
	
	/**
	 * Uses the same null and association checks as addLink, applied to removal.
	 */
	public void deleteLink (L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs, CharSequence assocName)
	{
		if (isNull()  ||   rhs.isNull())
		{
			Msg.ShowMessage("Null in Delete Link. No deletion occured.");
			return;
		}
  
		OBJECT lhs_currObjID_LOC = getCurrentObjID();
		OBJECT RHS_currObjID_LOC = rhs.getCurrentObjID();
  
  
		CLASS lhsClId = repo.getObjectType(lhs_currObjID_LOC);
		ASSOCIATION linkTypeID = repo.getAssociationByName(lhsClId, assocName.toString());
		if (linkTypeID == null)
		{
			Msg.ShowAssocDoesNotExist(repo.getClassName(lhsClId),  assocName.toString());
			return;
		}
  
		repo.deleteLink(linkTypeID, lhs_currObjID_LOC, RHS_currObjID_LOC);
	}
	
  
	
	/**
	 * Compares the exact class, so an object of a subclass yields false, as does an unknown class
	 * name; a null variable ends the program.
	 */
	public boolean isTypeOf(CharSequence className)
	throws L0_Var_2_Exception
	{
			if ( isNull() )
			{
				Msg.ShowMessage("Null in isTypeOf.\nProgramm will now exit !");
				terminateL0Program();
			}
		
		CLASS classIdByName = repo.getClassByName(className.toString());
		if (classIdByName == null)
			return false;
			
	   
			CLASS objCurrType = repo.getObjectType( getCurrentObjID() );
	   
			if (objCurrType == null)
				return false;

    
			return objCurrType.equals(classIdByName);
	}
    
	/**
	 * Overloads rather than overrides Object.equals; two null variables are equal, and otherwise
	 * the object IDs are compared by reference.
	 */
	public boolean equals(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs)
	{
		boolean bothNull = (isNull() && rhs.isNull());
		if (bothNull)
			return true;
		if (isNull() || rhs.isNull())
			return false;

		boolean pointedObjEquals = (getCurrentObjID() == rhs.getCurrentObjID());
		
		return pointedObjEquals;
	}

	public boolean notEquals(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs)
	{
		return !equals(rhs);
	}
	
	/**
	 * A null side gives false, as does an unknown association after it is reported; hasNoLink
	 * therefore gives true in those cases.
	 */
	public boolean hasLink(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs, CharSequence assocName)
	{
		if (isNull() || rhs.isNull())
			return false;
    	
		CLASS currClassID = repo.getObjectType(getCurrentObjID());
    	
		ASSOCIATION linkID = repo.getAssociationByName(currClassID, assocName.toString());
    	
		if (linkID == null)
		{
			Msg.ShowAssocDoesNotExist(repo.getClassName(currClassID), assocName.toString());
    		
			return false;
		}
    	
		boolean existsLink = repo.existsLink(linkID, getCurrentObjID(), rhs.getCurrentObjID());
    	
		return existsLink;    	
	}
	
	public boolean hasNoLink(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs, CharSequence assocName)
	{
		return (!hasLink(rhs, assocName.toString()));
	}
  
}
