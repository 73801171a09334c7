package lv.lu.mii.lx.runtime;

/**
 * One way an L0_Var_2 refers to its object; the variable delegates to its current state.
 * Operations a state does not support report L0_Var_2.unSupportedOperation.
 */
public abstract class L0_Var_2_State<OBJECT,CLASS,ASSOCIATION>
{
	L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner;

	L0_Var_2_State(L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner)
	{
		this.owner = owner;
	}

	abstract OBJECT getCurrObjID();

	abstract OBJECT getRawObj();

	abstract void setNull();

	abstract boolean isNull();

	abstract boolean moveNext();

	abstract boolean pointsToBadObj();

	boolean setFirstFrom(OBJECT startObjID, String assocName)
	{
		Msg.ShowErrMsg(L0_Var_2.unSupportedOperation);
		return false;
	}

	boolean setFirstToRoot(String className) throws L0_Var_2_Exception
	{
		throw new L0_Var_2_Exception(L0_Var_2.unSupportedOperation);
	}

	void addObj(OBJECT obj, CLASS classID) throws L0_Var_2_Exception
	{
		throw new L0_Var_2_Exception(L0_Var_2.unSupportedOperation);
	}

	void assign(L0_Var_2<OBJECT,CLASS,ASSOCIATION> rhs) throws L0_Var_2_Exception
	{
		throw new L0_Var_2_Exception(L0_Var_2.unSupportedOperation);
	}
}
